/*
 * Runs one timed exercise screen in a workout sequence, showing the exercise title, an animated
 * GIF read from assets, a countdown with text and a progress bar, and a bottom ad banner. A
 * 35-second countdown starts in onCreate. The pause, resume, info, share, close and arrow controls
 * work with it only through the shared isPaused, isCanceled and timeRemaining fields, which each
 * tick reads or writes. When the countdown ends, or the right arrow is tapped, the activity opens
 * Pause_24 and finishes; the left arrow opens Pause_23 instead. Spoken cues go through TTSManager
 * and the whistle through SoundPool, each gated by a preference that defaults to true.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.Clase12ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.DialogInfoClase12Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity23 extends AppCompatActivity {

    /**
     * Bottom ad view, loaded in setUpBottomBanner and then paused, resumed and destroyed along
     * with the activity lifecycle.
     */
    private AdView mBottomBanner;

    // Test device ID used for ad requests
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    // Countdown timer
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Exercise length in whole seconds, set to 35 in onCreate; it gives the first timer's total
     * (35 × 1000 = 35000 ms) and the divisor for the progress percentage.
     */
    private int duration;
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    /**
     * Set by taps on pause, info, share, close, back and the arrows; a running timer cancels
     * itself on its next tick while this is true, and only the resume button clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen (either arrow, or exit from the close dialog) so a timer stops
     * for good; the resume button resets it to false.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last running tick; the resume button builds its new timer from
     * this value, so it stays 0 until a tick has run.
     */
    private long timeRemaining = 0;
    /**
     * Holds the latest timer so the resume button can cancel it before replacing it.
     */
    private CountDownTimer countDownTimer;

    /**
     * Exercise details fixed in onCreate; name, description, GIF asset name and video id go to the
     * detail screen, and ejercicioNext is spoken when moving on to Pause_24.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //pantalla vertical
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m8_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_8);
        ejercicioGif = "barra_m8_8.gif";
        ejercicioVideo = "ZtCjsJIunA4";
        ejercicioNext = getResources().getString(R.string.barra_m8_8);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_12);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);


        // Kept in a field because the lifecycle callbacks and most click handlers start or stop
        // its animation.
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        //gif
        byte[] bytes = new byte[0];
        try {
            // Reads the whole asset into memory; if opening or reading throws, setBytes and
            // startAnimation are skipped and the rest of onCreate still runs.
            bytes = IOUtils.toByteArray(this.getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        //info
        final String tituloInfo = ejercicioName;
        // These final locals let the anonymous listener below capture the exercise details.
        final String descInfo = ejercicioDesc;
        final String gifInfo = ejercicioGif;
        final String videoInfo = ejercicioVideo;

        //imagen informativa
        ImageView ejer = (ImageView)findViewById(R.id.ejer23);
        ejer.setImageResource(R.drawable.ic_tool_8);

        //toda la caja info
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Tapping the info box stops the GIF and countdown, then opens DetailActivityClases with
        // the four exercise extras; on return onStart restarts the GIF, but the countdown stays
        // stopped until the resume button is pressed.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity23.this, com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases.class);
                intent.putExtra("titulo", tituloInfo);
                intent.putExtra("desc", descInfo);
                intent.putExtra("gif", gifInfo);
                intent.putExtra("video", videoInfo);
                startActivity(intent);
            }
        });

        // Default preferences hold the "voz" switch for spoken cues and the "pito" switch for the
        // whistle, each read with a default of true.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);


        String segundos = "35";
        // Parsing the literal gives duration = 35.
        duration = Integer.parseInt(segundos);

        //info clases
        final ImageView buttonInfoClases = (ImageView)findViewById(R.id.buttonInfoClases);
        // Stops the GIF and pauses the countdown before building the routine info dialog.
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase12Entreno1 info = new DialogInfoClase12Entreno1(MainActivity23.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Called only after mBottomBanner is assigned, because setUpBottomBanner uses the field
        // directly.
        setUpBottomBanner();


        //boton de continuar
        ImageView continuar = (ImageView)findViewById(R.id.continuar);
        // Both flags are cleared before the new timer is built; otherwise its first tick would see
        // a flag still set and cancel it at once.
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // This starts a fresh timer from the saved remaining time. The old timer has
                // already cancelled itself because isPaused was set. Any timer still running is
                // cancelled first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick and finish logic as the timer started in onCreate, with only the total
                // changed; for example, a pause with 20400 ms left resumes as a 20400 ms
                // countdown.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // A pause can only stop a countdown from inside its own onTick, so this
                        // flag check is what halts it. A pause takes effect on the next tick, at
                        // most about 100 ms later.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            // Integer division truncates, so 34999 ms shows as 34 and the last
                            // second shows 0.
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // The divisor always uses the full duration, even after a resume: with
                            // duration 35 it is 350, so 35000 ms gives 100 and 17500 ms gives 50.
                            int percent = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(percent);
                            // Saved only on running ticks, so a paused tick cannot overwrite the
                            // value the resume button will use.
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // ttsManager is assigned later in onCreate, but this code only runs on a click,
                // after onCreate has finished.
                if (sharedPref.getBoolean("voz", true)) {
                    String continuar = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(continuar);
                }

            }
        });

        //boton de pausa
        ImageView pausa = (ImageView)findViewById(R.id.pausa);
        // Pause only sets the flag. The running timer notices it on its next tick, and
        // timeRemaining keeps the last running value for the resume button.
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }
                isPaused = true;
            }
        });

        //left
        ImageView left = (ImageView)findViewById(R.id.left);
        // Going back sets both flags so the timer stops for good. It speaks the pause phrase with
        // the current exercise name, then Pause_23 replaces this screen with no transition
        // animation.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;
                //voz
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.pausa);
                    String ejercicio= ejercicioName;
                    ttsManager.initQueue(pause + ejercicio);
                }

                Intent intent = new Intent(MainActivity23.this, Pause_23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //right
        ImageView right = (ImageView)findViewById(R.id.right);
        // Skipping ahead follows the same steps as the left arrow, but it speaks ejercicioNext and
        // opens Pause_24, the same screen onCountdownFinish opens.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;
                //voz
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.pausa);
                    String ejercicio= ejercicioNext;
                    ttsManager.initQueue(pause + ejercicio);
                }

                Intent intent = new Intent(MainActivity23.this, Pause_24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        // Close shows the exit confirmation and pauses; choosing to continue in it only dismisses
        // it, so the timer stays stopped until resume is pressed.
        final ImageView buttonClose = (ImageView)findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                DialogCerrarRutina CerrarRutina = new DialogCerrarRutina(MainActivity23.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Sharing pauses like the other overlays, then sends a fixed text link as plain text
        // through the system chooser.
        final ImageView buttonShare = (ImageView)findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                isPaused = true;
                String link = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, link);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent,"Share with"));
            }
        });


        // Countdown timer
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees flips the direction the bar fills on screen.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Created after the listeners are set but before the first timer starts; the click
        // handlers and onCountdownFinish call initQueue on it.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Start the timer
        countDownTimer = new CountDownTimer(duration * 1000, 100) {
            // This first timer covers the full 35000 ms at 100 ms intervals, and its tick body
            // matches the resume timer's.
            @Override
            public void onTick(long millisUntilFinished) {
                // Update the text and progress bar with the remaining time
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int percent = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(percent);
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
     * The animation follows visibility: it starts whenever the activity becomes visible, including
     * on return from the detail or share screens, while the countdown is not tied to these
     * callbacks.
     */
    @Override
    protected void onStart() {
        super.onStart();
        gifImageView.startAnimation();
    }

    /**
     * Stops the GIF whenever the activity is hidden.
     */
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    // popup al pulsar boton back
    @Override
    public void onBackPressed() {
        // Back does not leave directly; it shows the same confirmation as the close button and
        // pauses the timer.
        DialogCerrarRutina CerrarRutina = new DialogCerrarRutina(MainActivity23.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called from either timer's onFinish. It sets the bar to 0, whistles and speaks if those
     * preferences allow, then opens Pause_24 and finishes so this screen leaves the back stack.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String pause = getResources().getString(R.string.pausa);
            String ejercicio = ejercicioNext;
            ttsManager.initQueue(pause + ejercicio);
        }

        Intent intent = new Intent(MainActivity23.this, Pause_24.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();

    }

    private void setUpBottomBanner() {
        // The request marks DEVICE_ID as a test device before the banner loads it.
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

    //confirmacion de salida de rutina
    private class DialogCerrarRutina {

        /**
         * Builds and shows a borderless dialog with no title bar as soon as it is constructed, so
         * callers only need to call new.
         */
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back dismisses it just as the close icon and continue button do, and
            // the timer stays paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView)dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button)dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button)dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting isCanceled stops any timer still running on its next tick;
                    // Clase12ActivityEntreno1 is then opened, and this screen finishes.
                    isCanceled = true;
                    Intent intent = new Intent(getApplicationContext(), Clase12ActivityEntreno1.class);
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
}
