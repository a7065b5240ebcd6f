/*
 * Runs one timed exercise screen of a workout. It shows the exercise name and an animated GIF
 * loaded from assets, counts down a fixed 35 seconds on a text label and a progress bar, and can
 * speak cues through TTSManager. The click handlers and the countdown timers share the isPaused
 * and isCanceled flags: setting either one makes the running timer cancel itself on its next tick,
 * and the start button builds a fresh timer from timeRemaining. When the countdown ends, or when
 * next or rewind is pressed, it opens Pause_17 or Pause_16 and finishes itself, while back and
 * close open an exit confirmation dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.Clase10ActivityEntreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.DialogInfoClase10Entreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity16 extends AppCompatActivity {

    /**
     * Passed to addTestDevice when setUpBottomBanner builds the ad request.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Countdown length in seconds; it is also the base of the progress divisor duration * 10, so
     * it must not be zero.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Read by onTick of whichever timer is running; set true by pause, info, share, close and
     * back, and cleared only by the start button.
     */
    private boolean isPaused = false;
    /**
     * Set by rewind, next and the dialog's exit button just before the activity leaves; cleared
     * again by the start button.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran unpaused; the start button resumes from this
     * value, and it stays 0 until the first tick.
     */
    private long timeRemaining = 0;
    /**
     * The timer currently counting down; the start button replaces it after cancelling the old
     * one.
     */
    private CountDownTimer countDownTimer;

    /**
     * Filled in onCreate. The name feeds the title, the info screen and the rewind speech, while
     * ejercicioNext is spoken when moving on to Pause_17.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //INFO DEL EJERCICIO
        this.ejercicioName = this.getResources().getString(R.string.barra_m1_7);
        this.ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_7);
        this.ejercicioGif = "barra_m1_7.gif";
        this.ejercicioVideo = "ECw9noQZVXE";
        this.ejercicioNext = this.getResources().getString(R.string.barra_m1_7);

        //IMAGEN DE LA RUTINA
        ImageView imagenPlan = findViewById(R.id.image);
        imagenPlan.setImageResource(R.drawable.clases_b_10);

        //NOMBRE DEL EJERCICIO
        final TextView title = findViewById(R.id.titulo);
        title.setText(this.ejercicioName);

        //GIF DE EJERCICIO
        gifImageView = findViewById(R.id.gifImageView);
        // If the asset can't be read, the IOException is swallowed and the GIF view stays empty;
        // the rest of the screen still works.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        //VARIABLES A EXPORTAR AL INFO
        final String titulo = this.ejercicioName;
        final String desc = this.ejercicioDesc;
        final String gif = this.ejercicioGif;
        final String video = this.ejercicioVideo;

        //SELECT IMAGE
        ImageView imagen = findViewById(R.id.ejer16);
        imagen.setImageResource(R.drawable.ic_tool_8);

        //BOTON DE INFO
        LinearLayout l_lista = findViewById(R.id.info);
        // Opens the detail screen with four extras: titulo, desc, gif and video. The timer is only
        // paused, so the start button can resume it on return.
        l_lista.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity16.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        // SE DEFINE EL TIEMPO DE DURACION DEL EJERCICIO
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed at 35 seconds; sharedPref is loaded here but is only read for the voz and pito
        // switches.
        duration = Integer.parseInt("35");

        //BOTON DE INFO GENERAL DE LA RUTINA
        ImageView info_clases = findViewById(R.id.buttonInfoClases);
        info_clases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Creating the dialog object is the whole call; the instance is not kept.
                new DialogInfoClase10Entreno19(MainActivity16.this);
            }
        });

        //INICIA MONTILLA
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        //FIN MONTILLA

        //BOTON DE INICIO
        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long ms = timeRemaining;
                // The old timer is cancelled first. With both flags just cleared, it would
                // otherwise keep ticking next to the new one, and both would write to the label
                // and the bar.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Resumes from the last unpaused tick. For example, if that tick saved 17400, the
                // new timer counts down from 17.4 s.
                countDownTimer = new CountDownTimer(ms, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Pausing never calls countDownTimer.cancel(); it works through the flags:
                        // the next tick, within 100 ms, sees them and cancels this timer.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Remaining time in hundredths of the full duration. With duration 35,
                            // 35000 ms gives 35000 / 350 = 100 and 17500 ms gives 50, so the value
                            // falls from 100 toward 0.
                            int mili = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(mili);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // voz defaults to true, so speech is on unless it has been switched off.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = MainActivity16.this.getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }

            }
        });

        //BOTON PAUSA
        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String text = MainActivity16.this.getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                // Only the flag is set. The running timer stops itself on its next tick, and
                // timeRemaining keeps the value of the last unpaused tick.
                isPaused = true;
            }
        });

        //BOTON DE REWIND
        ImageView rewind = findViewById(R.id.left);
        rewind.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both flags are set so the timer stops ticking before finish; the 0, 0 transition
                // swaps screens without animation.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = MainActivity16.this.getResources().getString(R.string.pausa);
                    final String ejerciciToSpeak = ejercicioName;
                    ttsManager.initQueue(text + ejerciciToSpeak);
                }
                // Rewind leads to Pause_16, while next and the end of the countdown both lead to
                // Pause_17.
                Intent intent = new Intent(MainActivity16.this, Pause_16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //BOTON DE NEXT
        ImageView next = findViewById(R.id.right);
        next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = MainActivity16.this.getResources().getString(R.string.pausa);
                    final String ejerciciToSpeak = ejercicioNext;
                    ttsManager.initQueue(text + ejerciciToSpeak);
                }
                Intent intent = new Intent(MainActivity16.this, Pause_17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //BOTON DE CERRAR
        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog builds and shows itself in its constructor, so the instance is not
                // used further. The timer stays paused until the start button is pressed.
                DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        //BOTON DE SHARE
        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        //BARRA DE TIEMPO
        progressBar = findViewById(R.id.progressBar);
        // Rotated 180 degrees, so the bar fills from the end opposite its default.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        //VOZ
        ttsManager = new TTSManager();
        ttsManager.init(this);

        //INICIA LA BARRA DE TIEMPO
        long ms = duration * 1000;
        countDownTimer = new CountDownTimer(ms, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Same tick logic as the start button's timer. The flags are checked first, so a
                // pause stops updates within one 100 ms tick.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int mili = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(mili);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible again, for example after the info
        // or share screens; onStop halts it while hidden.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    //BOTON DE ATRAS
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back never leaves directly; instead it pauses the
        // timer and asks through the exit dialog.
        DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity16.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    //AL TERMINAR LA CUENTA REGRESIVA, SIGUIENTE EJERCICIO
    private void onCountdownFinish() {
        // Clears the bar, because the last tick before the end can leave it above zero.
        progressBar.setProgress(0);

        // pito, like voz, defaults to true.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String text = MainActivity16.this.getResources().getString(R.string.pausa);
            final String ejerciciToSpeak = ejercicioNext;
            ttsManager.initQueue(text + ejerciciToSpeak);
        }

        // Finishing after starting Pause_17 removes this screen from the back stack, so back from
        // the pause does not return here.
        startActivity(new Intent(MainActivity16.this, Pause_17.class));
        overridePendingTransition(0, 0);

        finish();
    }

    //INICIA MONTILLA
    private void setUpBottomBanner() {
        /*******************BOTTOM BANNER **************************************************************************/
        AdRequest request =
                new AdRequest.Builder()
                        .addTestDevice(MainActivity16.DEVICE_ID)
                        .build();

        // The listener's callbacks are empty, so load and close events change nothing.
        mBottomBanner.loadAd(request);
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
        // Forwards the activity lifecycle to the AdView so the banner pauses, resumes and is
        // released along with the screen.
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
    //FIN MONTILLA

    private class DialogCerrarRutina {

        /**
         * Builds and shows the exit confirmation in the constructor. It reaches the activity only
         * through isCanceled, startActivity and finish.
         */
        private DialogCerrarRutina(final Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or a tap outside dismisses it just like the close icon and the
            // continue button, leaving the timer paused.
            dialog.setCancelable(true);

            // Transparent window background, so only the layout's own shape shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView bCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);

            Button bSalir = (Button) dialog
                    .findViewById(R.id.buttonSalir);
            Button bContinuar = (Button) dialog
                    .findViewById(R.id.buttonContinuar);

            // if decline button is clicked, close the custom dialog
            bCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Close dialog
                    dialog.dismiss();

                }
            });
            bSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancels the timer before going to the routine screen
                    // Clase10ActivityEntreno19. The dialog is dismissed before finish, so its
                    // window closes along with the activity.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno19.class));
                    dialog.dismiss();
                    finish();
                }
            });

            bContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Close dialog
                    dialog.dismiss();
                }
            });

            // Shown immediately; nothing else holds the Dialog, so the click listeners are its
            // only control.
            dialog.show();
        }
    }
}
