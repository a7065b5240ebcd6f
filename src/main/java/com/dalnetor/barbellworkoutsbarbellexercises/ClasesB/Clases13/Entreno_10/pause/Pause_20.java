/*
 * Runs a 60-second rest countdown for one exercise. It shows the exercise name and its asset GIF,
 * and counts down on a text label and a rotated progress bar. At zero it optionally whistles and
 * speaks the name, then opens MainActivity20 and finishes this task's activities. The buttons and
 * the timer share two flags, isPaused and isCanceled: buttons only set them, and the running timer
 * cancels itself on its next tick. Continue is the only control that clears them, rebuilding the
 * timer from timeRemaining. The arrows leave at once for MainActivity19 or MainActivity20, while
 * close and back open a dialog that can exit to Clase13ActivityEntreno10.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.Clase13ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.DialogInfoClase13Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_20 extends AppCompatActivity {

    /**
     * Passed to every ad request in setUpBottomBanner as a test device identifier.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    /**
     * ejercicioName titles the screen, goes to the detail screen and is spoken on finish and by
     * the right arrow; ejercicio0Name is spoken only by the left arrow.
     */
    String ejercicioName;

    String ejercicio0Name;

    String ejercicioDesc;

    String ejercicioGif;
    String ejercicioVideo;

    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    private int duration;

    private TTSManager ttsManager = null;
    /**
     * Set by pause, info, share, close and back; while true, the next tick cancels the timer. Only
     * continue clears it.
     */
    private boolean isPaused = false;
    /**
     * Set by both arrows and by the dialog's exit, which all leave this screen; also cleared only
     * by continue.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last running tick, which continue restarts from; it stays 0 until
     * the first tick stores a value.
     */
    private long timeRemaining = 0;
    /**
     * Reassigned by continue, so it refers to the most recently started timer.
     */
    private CountDownTimer countDownTimer;

    private AdView mBottomBanner;

    //-------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        /** Tell the system about our state */
        super.onCreate(savedInstanceState);

        /** portrait only */
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        /**Load layout */
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        /**1 - Exercise properties (name, description, gif, video) */
        ejercicio0Name = getResources().getString(R.string.barra_m8_5);
        // Both name fields read the same string resource here.
        ejercicioName = getResources().getString(R.string.barra_m8_5);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_5);
        ejercicioGif = "barra_m8_5.gif";
        ejercicioVideo = "1mcKbZd7SlA";

        /**2- Set the exercise values*/
        TextView ejercicioWeiderName = (TextView) findViewById(R.id.titulo);
        ejercicioWeiderName.setText(ejercicioName);

        //SE INICIA EL GIF
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        try {
            // Reads the whole GIF from assets into memory. If opening or reading throws, the
            // IOException is caught, setBytes is never called and setup goes on.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {}

        //IMAGEN DE EJERCICIOS
        ImageView ejercicios = (ImageView) findViewById(R.id.ejer20);
        ejercicios.setImageResource(R.drawable.ic_ejercicios);
        ejercicios.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);
        //ICONO ENTRENO
        ImageView icono = (ImageView) findViewById(R.id.image);

        icono.setImageResource(R.drawable.clases_b_13);

        /**3 - Show the info of the exercise */
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        // The anonymous listener can only read final locals, hence the copies titulo, desc, gif
        // and video.
        final LinearLayout info =(LinearLayout)findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener(){
            @Override public void onClick(View v) {
                // Pauses before opening the detail screen; coming back does not resume the
                // countdown until continue is pressed.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent selectedIntent = new Intent(Pause_20.this, DetailActivityClases.class);
                selectedIntent.putExtra("titulo",titulo);
                selectedIntent.putExtra("desc",desc);
                selectedIntent.putExtra("gif",gif);
                selectedIntent.putExtra("video",video);
                Pause_20.this.startActivity(selectedIntent);

            }
        });

        //PUBLICIDAD
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //CONTINUAR
        final TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        /**PROGRESS BAR */
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The rest length is fixed at 60 seconds; sharedPref is only read later for the "pito" and
        // "voz" switches.
        String time = "60";
        duration = Integer.parseInt(time);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar makes it drain from the opposite end as its progress falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);


        /**TEXT TO SPEECH SPEAKERS */
        ttsManager = new TTSManager();
        // Initialised before the timer starts and the buttons are wired, because their handlers
        // queue speech through it.
        ttsManager.init(this);

        /**INICIA EL CONTADOR*/
        long countdown = duration * 1000;

        /**INFO */
        ImageView info1 = (ImageView) findViewById(R.id.buttonInfoClases);
        info1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase13Entreno10(Pause_20.this);
            }
        });

        // Countdown Inicial de descanso
        countDownTimer = new CountDownTimer(countdown, 100) {

            // countdown is 60 * 1000 = 60 000 ms, ticked every 100 ms. textView, progressBar and
            // sharedPref are assigned before start() because these callbacks use them.
            public void onTick(long millisUntilFinished) {

                // Pause, info, share, close and the arrows only set flags, and the next tick sees
                // them and cancels itself, so up to 100 ms can pass before it stops.
                if (!isPaused && !isCanceled) {
                    // Integer division truncates, so 59 999 ms shows 59 and the label reads 0
                    // during the last second.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Dividing by duration * 10 = 600 maps 60 000 ms to 100 and 30 000 ms to 50,
                    // so the bar runs from 100 down to 0.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    // Stored only while running, so a paused screen keeps the value from its last
                    // live tick.
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            public void onFinish() {

                // Both "pito" and "voz" count as on when the preference was never set.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                progressBar.setProgress(0);
                Intent selectedIntent = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(selectedIntent);
                // Zero animations make the switch to the next screen instant.
                overridePendingTransition(0, 0);
                // finishAffinity also finishes the activities below this one in the task that
                // share its affinity, so back from MainActivity20 does not land here.
                finishAffinity();

            }
        }.start();

        //CLOSE
        ImageView close = (ImageView) findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set right after the dialog shows, so dismissing the dialog leaves
                // the countdown stopped until continue.
                new DialogCerrarRutina(Pause_20.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                // The chooser opens with the countdown already paused by the flag above.
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        ImageView contine = (ImageView) findViewById(R.id.continuar);
        contine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }

                // Both flags are cleared before the new timer is built, so its first tick runs
                // instead of cancelling at once.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // A fresh timer starts from the saved remaining time.
                long countdown = timeRemaining;
                // The previous timer is cancelled first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Example: paused with 42 350 ms left, the new timer counts 42 350 ms; progress
                // still divides by 600, so the bar resumes at 70, not 100.
                countDownTimer = new CountDownTimer(countdown, 100) {

                    public void onTick(long millisUntilFinished) {

                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    // Unlike the first timer's finish, this one plays no whistle; the speech,
                    // progress reset and jump to MainActivity20 are the same.
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }

                        progressBar.setProgress(0);
                        Intent selectedIntent = new Intent(Pause_20.this, MainActivity20.class);
                        startActivity(selectedIntent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();

            }
        });

        ImageView pause = (ImageView) findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only stops the GIF and sets the flag; the timer stops itself on its next tick,
                // up to 100 ms later.
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so that a timer still running cancels on its next tick rather
                // than reaching onFinish and opening MainActivity20 after this screen has moved
                // on.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    //Primero el texto a hablar
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }

                Intent selectedIntent = new Intent(Pause_20.this, MainActivity19.class);
                startActivity(selectedIntent);
                overridePendingTransition(0, 0);
                // Unlike the timer's finish, the arrows call finish(), which closes only this
                // activity.
                finish();
            }
        });

        // Skips the rest of the countdown and goes straight to MainActivity20, speaking
        // ejercicioName first when "voz" is on.
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    //Primero el texto a hablar
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                Intent selectedIntent = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(selectedIntent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    //ACTIVITY
    protected void onStart() {
        super.onStart();
        // gifImageView is already assigned here because onCreate runs before onStart.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the GIF whenever the screen is no longer visible; onStart restarts it even if the
        // countdown is paused.
        gifImageView.stopAnimation();
    }
    @Override
    public void onBackPressed() {
        // Back never leaves directly: like the close button, it opens the dialog and pauses the
        // countdown.
        new DialogCerrarRutina(Pause_20.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows its dialog entirely in the constructor; callers create it only for that
     * effect and keep no reference.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context Context){
            final Dialog dialog = new Dialog(Context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or a tap outside dismisses it, as the close icon and continue
            // button do; each leaves the countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView close = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button exit = (Button) dialog.findViewById(R.id.buttonSalir);
            Button vuelve = (Button) dialog.findViewById(R.id.buttonContinuar);

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancellation is flagged first so that a tick still scheduled cannot reach
                    // onFinish and open MainActivity20 after the exit.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno10.class));
                }
            });
            vuelve.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    private void setUpBottomBanner() {
        // Each request is built fresh and carries DEVICE_ID as a test device.
        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so loading or closing an ad changes nothing on this screen.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
            @Override
            public void onAdClosed() { }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check guards against findViewById having returned null for the banner; onPause
        // and onDestroy below forward the lifecycle the same way.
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

}
