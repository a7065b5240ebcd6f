/*
 * Runs one timed exercise screen: it plays a GIF from the assets, counts down 35 seconds on a text
 * view and a progress bar, then moves to Pause_21 with an optional whistle and spoken cue. Every
 * listener and timer shares isPaused, isCanceled and timeRemaining; a listener stops a timer by
 * setting a flag, and the timer cancels itself on its next tick. The continue button starts a
 * fresh timer from timeRemaining, the arrows jump to Pause_20 or Pause_21, and the close button or
 * back key opens a dialog that can exit to Clase10ActivityEntreno12.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.Clase10ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.DialogInfoClase10Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity20 extends AppCompatActivity {

    private TTSManager ttsManager = null;
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private int duration;
    private TextView textView;
    /**
     * Set by the info, share, pause, close and back handlers and cleared by the continue button;
     * each timer checks it on every tick and cancels itself while it is true, leaving
     * timeRemaining at the last shown value.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen through the arrows or the dialog's exit button, so a timer that
     * still ticks after finish() cancels instead of updating views.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left, written by the running timer on each accepted tick and read by the
     * continue button to resume from that point; it is 0 until the first tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private SharedPreferences sharedPref;

    /**
     * Name, description, asset file name and video id of this exercise, plus the name spoken
     * before the next screen; all are set once in onCreate.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;

    /**
     * Passed to the ad request builder as a test device id in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m3_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_10);
        ejercicioGif = "barra_m3_10.gif";
        ejercicioVideo = "E3_Kr-3FZwE";
        ejercicioNext = getResources().getString(R.string.barra_m3_10);//Próximo
        ImageView imageView = findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_10);
        TextView ejercicioNameTextView = findViewById(R.id.titulo);
        ejercicioNameTextView.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // Reads the whole GIF asset into memory before handing it to the view; if the asset cannot
        // be opened the exception is swallowed and the countdown still starts with no GIF bytes
        // set.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final local copies so the anonymous info listener below can capture them; they hold the
        // values as of this point.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView imageViewImg = findViewById(R.id.ejer20);
        imageViewImg.setImageResource(R.drawable.ic_tool_8);


        // Tapping the info row stops the GIF and pauses the countdown before opening the detail
        // screen with the four exercise extras; coming back does not resume the timer, only the
        // continue button does.
        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        //SharedPreferences se almacenan las preferencias del usuario
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //Tiempo de duración del ejercicio
        duration = Integer.parseInt("35");

        // The info button pauses the same way, then creates the workout info dialog with this
        // activity as its context.
        ImageView info1 = findViewById(R.id.buttonInfoClases);
        info1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                //DIALOG
                DialogInfoClase10Entreno12 infoClase10Entreno12 = new DialogInfoClase10Entreno12(MainActivity20.this);

            }
        });

        // Load the bottom banner
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // The local copy shadows the field, so the new timer starts from what the last
                // accepted tick stored, e.g. 21,400 ms after pausing while 21 was shown.
                long timeRemaining = MainActivity20.this.timeRemaining; // Obtén el tiempo restante actual
                // Each press cancels the previous timer and starts a new one, so only one updates
                // the views while running.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf((millisUntilFinished / 1000)));
                            // duration * 10 is 350 for 35 seconds, so progress runs from 100 at
                            // 35,000 ms down to 0; e.g. 17,500 ms gives 50, the same as the first
                            // timer's formula.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            MainActivity20.this.timeRemaining = millisUntilFinished; // Actualiza el tiempo restante
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }

                };
                countDownTimer.start();

                // Speaks the resume cue only when the voz preference is on; an unset preference
                // counts as on.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }

            }
        });

        // Pause speaks its cue before setting isPaused; the timer keeps counting until its next
        // tick sees the flag and cancels itself.
        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }

                isPaused = true;
            }
        });

        // Left arrow sets both flags so the running timer cancels on its next tick, announces this
        // exercise, and opens Pause_20 without a transition, finishing this screen.
        ImageView ivLeft = findViewById(R.id.left);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioName;
                    ttsManager.initQueue(text + ejercicio);
                }
                Intent intent = new Intent(MainActivity20.this, Pause_20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Right arrow does the same in the forward direction: it announces the next exercise name
        // and opens Pause_21, the same screen onCountdownFinish opens.
        ImageView ivRight = findViewById(R.id.right);
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioNext;
                    ttsManager.initQueue(text + ejercicio);
                }
                Intent intent = new Intent(MainActivity20.this, Pause_21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // The close button shows the exit dialog and pauses; the dialog's X and continue buttons
        // only dismiss it, so the timer stays stopped until the continue button here is pressed.
        final ImageView cerrarRutina = findViewById(R.id.buttonClose);
        cerrarRutina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity20.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        // share
        ImageView share = findViewById(R.id.buttonShare);
        // Sharing pauses the countdown and sends the store page link as plain text through the
        // system chooser.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + "com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        // These views are looked up after the listeners are set; that order works because
        // listeners run only after onCreate returns and the first timer is started below this
        // point.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees draws it mirrored, so as progress drops from 100 to 0 it
        // empties from the opposite side.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Created after the listeners that call it; those listeners only fire after onCreate
        // returns, so it is set by then.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 seconds becomes 35,000 ms; the multiplication is done in int and then widened to
        // long.
        long duration1 = this.duration * 1000; // Obtén la duración en milisegundos

        countDownTimer = new CountDownTimer(duration1, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) { // Verifica si el temporizador está pausado o cancelado
                    textView.setText(String.valueOf((millisUntilFinished / 1000)));
                    // duration1 / 100 is 350, so the value is the percentage of time left: 35,000
                    // ms gives 100 and 3,500 ms gives 10. The text shows whole seconds by
                    // truncation, so 34,950 ms shows 34.
                    int progress = (int) (millisUntilFinished / (duration1 / 100));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished; // Actualiza el tiempo restante
                } else {
                    cancel(); // Cancela el temporizador si está pausado o cancelado
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        };
        // The first countdown begins as soon as the screen is created, with no button press.
        countDownTimer.start();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animates while the activity is visible and onStop halts it.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Back does not call super, so it never leaves directly: it shows the exit dialog and pauses
     * the countdown instead.
     */
    @Override
    public void onBackPressed() {
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Shared end of both timers: it clears the bar, plays the whistle when pito is on or unset,
     * announces the next exercise when voz allows, then replaces this screen with Pause_21.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        //Reproducir el pitido si está activado
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.pausa);
            String ejercicio = ejercicioNext;
            ttsManager.initQueue(text + ejercicio);
        }

        Intent intent = new Intent(MainActivity20.this, Pause_21.class);
        startActivity(intent);
        //Para evitar que la siguiente pantalla se muestre con una animación de transición
        overridePendingTransition(0, 0);
        // Finishing removes this screen from the back stack, so going back from the pause screen
        // does not return here.
        finish();


    }


    /**
     * Builds and shows the exit dialog from its constructor alone; as an inner class its listeners
     * reach the activity's flags and methods.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own drawing show without the
            // default dialog background.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Exit sets isCanceled so the paused timer cannot update the views again, opens
            // Clase10ActivityEntreno12, dismisses the dialog and finishes this screen.
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCanceled = true;
                    Intent intent = new Intent(getApplicationContext(), Clase10ActivityEntreno12.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Loads one banner request marked with the test device id and attaches a listener whose
     * callbacks do nothing.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }
        });
    }

    /**
     * Resume, pause and destroy are each passed on to the banner, guarded against it being null.
     */
    @Override
    public void onResume() {
        super.onResume();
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
