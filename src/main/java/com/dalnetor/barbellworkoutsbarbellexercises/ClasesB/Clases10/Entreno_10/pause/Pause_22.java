/*
 * Runs a 60-second rest countdown before the next barbell exercise, showing that exercise's
 * animated gif, a seconds counter, a draining progress bar and a bottom ad banner. onCreate wires
 * every button and starts the first timer. After that, the listeners and the timers share state
 * only through isPaused, isCanceled, timeRemaining and currentTimer. Pause-type actions never stop
 * a timer directly: they set a flag, and the next tick sees it and cancels itself. Continue starts
 * a fresh timer from timeRemaining. When a countdown ends, the next exercise screen opens and the
 * activities of this task are finished, while the arrow buttons jump straight to the previous or
 * next workout screen.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.Clase10ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.DialogInfoClase10Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Rest screen that leads into the workout screen MainActivity22, or back to MainActivity21 through
 * the left arrow.
 */
public class Pause_22 extends AppCompatActivity {

    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Set by info, pause, share, close, back and the arrows; cleared only by the continue button,
     * so a timer stopped here stays stopped until continue is tapped.
     */
    private boolean isPaused = false;
    /**
     * Set only when the screen is being left (arrows or the exit dialog's leave button), so any
     * live timer cancels on its next tick.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused; stays 0 until the first tick, and
     * it is the only record a resumed timer starts from.
     */
    private long timeRemaining = 0;
    /**
     * Latest timer started, kept so continue can cancel it before starting a replacement.
     */
    private CountDownTimer currentTimer;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Countdown length in seconds, also used as the progress divisor in every tick.
     */
    private int duration;
    /**
     * ejercicioName is the upcoming exercise (title, speech, detail screen), ejercicio0Name the
     * previous one spoken by the left arrow; gif and video are handed to the detail view.
     */
    String ejercicioName, ejercicio0Name, ejercicioDesc, ejercicioGif, ejercicioVideo ;
    private com.google.android.gms.ads.AdView mBottomBanner;
    /**
     * Only used to mark a device for test ads in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Permite que la aplicacion abra en portrait
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Every view looked up below must exist in this layout; a missing id makes the matching
        // call throw.
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // INICIO - Link usado para sacar los datos en "detailActivity"
        ejercicio0Name = getResources().getString(R.string.barra_m8_5);
        ejercicioName = getResources().getString(R.string.barra_m8_2);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_2);
        ejercicioGif = "barra_m8_2.gif";
        ejercicioVideo = "ePEQpEVbALU";
        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);
        // FIN

        gifImageView = findViewById(R.id.gifImageView);

        // If the asset cannot be opened or read, the catch leaves the gif view empty and the rest
        // of setup carries on.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Tints the exercises icon red via SRC_IN, which keeps the icon's shape but replaces its
        // colours.
        ImageView ejercicosImage = findViewById(R.id.ejer22);
        ejercicosImage.setImageResource(R.drawable.ic_ejercicios);
        ejercicosImage.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);

        // INICIO - Uso de la variables del Link
        final String titulo1 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        // FIN

        LinearLayout layoutCerrar = findViewById(R.id.info);

        // Tapping the info area pauses the countdown and opens the detail view for the upcoming
        // exercise using the values copied above.
        layoutCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                // Nothing resets this when the detail screen returns, so the countdown stays
                // frozen until continue is pressed.
                isPaused = true;

                // INICIO - Link usado para abrir la vista detallada
                Intent startIntent = new Intent(Pause_22.this, DetailActivityClases.class);
                startIntent.putExtra("titulo", titulo1);
                startIntent.putExtra("desc", desc);
                startIntent.putExtra("gif", gif);
                startIntent.putExtra("video", video);
                Pause_22.this.startActivity(startIntent);
                // FIN

            }
        });

        //////////////////////////////////////* Banner *//////////////////////////////////////
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //////////////////////////////////////* Pausa *//////////////////////////////////////
        TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(Pause_22.this);

        // Parses to 60, giving 60 seconds of rest.
        duration = Integer.parseInt("60");

        progressBar = findViewById(R.id.progressBar);
        // Rotating 180 degrees mirrors the bar, so it drains from the opposite end as progress
        // falls.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        //////////////////////////////////////* TTS para decir el nombre del ejercicio *//////////////////////////////////////
        ttsManager = new TTSManager();
        ttsManager.init(Pause_22.this);

        // Int product 60 * 1000 = 60000 ms, well within int range before widening to long.
        long millisInFuture = duration * 1000;

        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;
                // The info dialog is shown on top while the timer freezes on its next tick.
                new DialogInfoClase10Entreno10(Pause_22.this);
            }
        });


        // Ticks every 100 ms, so a pause takes effect at most about 100 ms after the flag is set.
        CountDownTimer countDownTimer = new CountDownTimer(millisInFuture, 100) {

            @Override
            public void onTick(long millisUntilFinished) {

                // A cancelled tick writes nothing, so timeRemaining and the display keep the last
                // unpaused values.
                if (isPaused || isCanceled) {//mira si hubo logica de pause o el temporizador fue cancelado.
                    cancel();//cancela el temporizador
                } else {
                    // Integer division truncates, e.g. 59999 ms shows 59.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Divisor is 60 * 10 = 600, mapping the countdown onto 100..0: 60000 ms gives
                    // 100, 30000 ms gives 50 and 599 ms gives 0.
                    int i = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(i);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                // Both preferences default to true, so sound and speech play unless a setting
                // turned them off.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(Pause_22.this.getApplicationContext());//llamado al metodo que hace sonar el pito
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicio1 = ejercicioName;
                    ttsManager.initQueue(ejercicio1);//dice el nombre del siguiente ejercico
                }

                progressBar.setProgress(0);
                Intent nextIntent = new Intent(Pause_22.this, MainActivity22.class);
                Pause_22.this.startActivity(nextIntent);
                Pause_22.this.overridePendingTransition(0, 0);
                // Finishing the affinity closes this screen and the activities below it in the
                // task, so back from MainActivity22 does not return to this rest screen.
                Pause_22.this.finishAffinity();
            }
        };
        countDownTimer.start();
        currentTimer = countDownTimer;

        //////////////////////////////////////* Boton cerrar rutina *//////////////////////////////////////
        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Building the object shows the dialog at once; the reference is not used
                // afterwards.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_22.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //////////////////////////////////////* Boton compartir app *//////////////////////////////////////
        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                shareIntent.setType("text/plain");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        //////////////////////////////////////* Boton continuar *//////////////////////////////////////
        ImageView continuarBtn = findViewById(R.id.continuar);
        // Restarts the countdown from where it was frozen; it also works while running, since the
        // old timer is cancelled and replaced with the same remaining time.
        continuarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (sharedPref.getBoolean("voz", true)) {
                    String sn_weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sn_weiter);
                }

                gifImageView.startAnimation();
                // Clearing both flags lets the new timer run.
                isPaused = false;
                isCanceled = false;

                // Example: paused at 42300 ms, the new timer runs 42300 ms, showing 42 and
                // progress 70 (42300 / 600 truncated).
                long millisInFuture = timeRemaining;
                // Any older timer is cancelled first, so only one runs.
                if (currentTimer != null) {
                    currentTimer.cancel();
                }
                // Same tick logic as the first timer, so pause and continue can repeat any number
                // of times, each cycle starting from the latest timeRemaining.
                CountDownTimer countDownTimer = new CountDownTimer(millisInFuture, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        if (isPaused || isCanceled) {//mira si hubo logica de pause o el temporizador fue cancelado.
                            cancel();//cancela el temporizador
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int i = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(i);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {

                        //cuando llega a cero el contador
                        String ejercicio1 = ejercicioName;
                        if (sharedPref.getBoolean("voz", true)) {
                            ttsManager.initQueue(ejercicio1);//dice el nombre del siguiente ejercicio
                        }
                        // Only the speech preference is checked in this finish handler; it then
                        // opens the same next screen as the first timer.
                        progressBar.setProgress(0);
                        Intent nextIntent = new Intent(Pause_22.this, MainActivity22.class);
                        Pause_22.this.startActivity(nextIntent);
                        Pause_22.this.overridePendingTransition(0, 0);//desactiva todas las transiciones
                        Pause_22.this.finishAffinity();
                    }
                };
                countDownTimer.start();
                currentTimer = countDownTimer;
            }
        });

        //////////////////////////////////////* Boton pause *//////////////////////////////////////
        ImageView buttonPause = findViewById(R.id.pausa);
        // Only the flag is set here; the running timer notices it on its next tick, and continue
        // resumes from timeRemaining.
        buttonPause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String sn_pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sn_pause);
                }
            }
        });

        //////////////////////////////////////* Botones gesture *//////////////////////////////////////
        ImageView leftButton = findViewById(R.id.left);
        // Left arrow returns to the previous workout screen and announces the previous exercise's
        // name.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                // isCanceled makes sure the running timer's next tick cancels it, so its finish
                // handler cannot open a second screen.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicio1 = ejercicio0Name;
                    ttsManager.initQueue(ejercicio1);
                }

                Intent nextIntent = new Intent(Pause_22.this, MainActivity21.class);
                Pause_22.this.startActivity(nextIntent);
                Pause_22.this.overridePendingTransition(0, 0);
                // Plain finish closes only this screen, unlike the countdown end, which finishes
                // the whole affinity.
                Pause_22.this.finish();
            }
        });

        ImageView rightButton = findViewById(R.id.right);
        // Right arrow skips the rest of the pause and opens the upcoming exercise screen straight
        // away.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicio = ejercicioName;
                    ttsManager.initQueue(ejercicio);
                }

                Intent nextIntent = new Intent(Pause_22.this, MainActivity22.class);
                Pause_22.this.startActivity(nextIntent);
                Pause_22.this.overridePendingTransition(0, 0);
                Pause_22.this.finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground, so the gif animates again even while the
        // countdown is still paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the animation here pairs with onStart so the gif does not animate while hidden.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back opens the exit confirmation instead of leaving, and freezes the countdown while it
        // is shown.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void setUpBottomBanner() {
        // The request is tagged with DEVICE_ID as a test device before the banner loads it.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        // The listener's callbacks are empty, so loading or closing an ad changes nothing on this
        // screen.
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
        // The banner is paused, resumed and destroyed along with this activity's lifecycle.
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

    //////////////////////////////////////* Dialogo cerrar rutina *//////////////////////////////////////
    private class DialogCerrarRutina {
        /**
         * The constructor builds, wires and shows the dialog in one step; callers need no further
         * calls.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable means back or an outside tap dismisses it like the close button, leaving
            // the countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks the timer for cancellation before leaving, so a tick that runs during
                    // teardown cannot finish the countdown and open the next exercise.
                    isCanceled = true;
                    Pause_22.this.finish();
                    // The routine's overview screen is started after this screen is finished, so
                    // back from it does not return here.
                    Pause_22.this.startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno10.class));
                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissing leaves isPaused true; the countdown stays frozen until the
                    // screen's continue button is pressed.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }
}
