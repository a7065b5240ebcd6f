/*
 * Runs one timed exercise screen: it shows a fixed exercise title and looping GIF, counts down 35
 * seconds with a text timer and progress bar, then moves on to Pause_20. The flags isPaused and
 * isCanceled are shared by every button handler and by the timer's onTick, which cancels the
 * running timer once either flag is set. Resume builds a new timer from the last recorded
 * timeRemaining. The left and right arrows, the exit dialog and the natural end of the countdown
 * each start another activity and finish this one. Voice prompts and the whistle are controlled by
 * the "voz" and "pito" preferences.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.ClaseB_14Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.DialogInfoClase14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity19 extends AppCompatActivity {
    /**
     * Only used as the test-device id given to AdRequest.Builder in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;
    /**
     * ejercicioName is both the title and the text spoken by the left arrow; ejercicioNext is
     * spoken by the right arrow and when the countdown ends.
     */
    String ejercicioName, ejercicioDesc,ejercicioGif,ejercicioVideo, ejercicioNext;
    private ProgressBar progressBar;
    private GifImageView gifImageView;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Countdown length in seconds; it sets both the timer length (duration * 1000 ms) and the
     * progress scale (duration * 10 ms per percent).
     */
    private int duration;
    private SharedPreferences sharedPref;
    /**
     * Neither flag stops a timer directly: the next onTick sees the flag and calls cancel(), so a
     * stop takes effect within one 100 ms tick.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen by an unpaused tick; resume restarts the countdown from this
     * value.
     */
    private long timeRemaining = 0;
    /**
     * Kept so that resume can cancel the old timer before replacing it, which prevents two timers
     * from ticking at once.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m1_4);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_4);
        ejercicioGif = "barra_m1_4.gif";
        ejercicioVideo = "8MSIKTs9b24";
        ejercicioNext = getResources().getString(R.string.barra_m1_4);

        ImageView fotoImage = (ImageView) findViewById(R.id.image);
        fotoImage.setImageResource(R.drawable.clases_b_14);

        TextView tituloView = (TextView) findViewById(R.id.titulo);
        tituloView.setText(ejercicioName);
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole asset is read into memory. An IOException is swallowed, which leaves the GIF
        // view empty while the countdown still runs.
        byte[] bytes = null;
        try {
            bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }
        // Final copies are needed because the anonymous listener below captures them.
        final String titulo=ejercicioName;
        final String desc=ejercicioDesc;
        final String gif=ejercicioGif;
        final String video=ejercicioVideo;


        ImageView fotoEjer = (ImageView) findViewById(R.id.ejer19);
        fotoEjer.setImageResource(R.drawable.ic_tool_8);

        LinearLayout Linearinfo= (LinearLayout) findViewById(R.id.info);
        // Stops the GIF and sets isPaused, so the countdown halts on its next tick; it stays
        // halted after returning until resume is pressed.
        Linearinfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                gifImageView.stopAnimation();
                isPaused = true;
                Intent info = new Intent(MainActivity19.this, DetailActivityClases.class);
                info.putExtra("titulo",titulo);
                info.putExtra("desc",desc);
                info.putExtra("gif",gif);
                info.putExtra("video",video);
                startActivity(info);

            }
        });
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parsing the constant gives 35, so the first timer runs for 35000 ms.
        duration = Integer.parseInt("35");

        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                gifImageView.stopAnimation();
                isPaused = true;
                // The listener keeps no reference to the dialog object; constructing it is its
                // only use here.
                new DialogInfoClase14(MainActivity19.this);
            }
        });
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView buttonResume = (ImageView) findViewById(R.id.continuar);
        buttonResume.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Reanudar el GIF y la cuenta regresiva
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Restablecer la cuenta atrás
                long remainingTime = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the timer built at the end of onCreate, but it starts from
                // the remaining time instead of the full duration.
                countDownTimer = new CountDownTimer(remainingTime, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Progress runs from 100 down to 0. For example, with duration 35 and
                            // 17500 ms left: 17500 / 350 = 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // getBoolean defaults to true, so voice prompts play until the "voz" preference is
                // explicitly stored as false.
                if (sharedPref.getBoolean("voz", true)) {
                    String weiterText = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(weiterText);
                }
            }
        });

        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Pausar el GIF
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String pauseText = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pauseText);
                }
                isPaused = true;
            }
        });

        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Setting isCanceled as well as isPaused means no later tick can restart progress
                // or reach onFinish before finish() takes effect.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pausaText = getResources().getString(R.string.pausa);
                    String ejercicioText = ejercicioName;
                    ttsManager.initQueue(pausaText + ejercicioText);
                }
                // Iniciar la pausa
                Intent intent = new Intent(MainActivity19.this, Pause_19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pausaText = getResources().getString(R.string.pausa);
                    String ejercicioText = ejercicioNext;
                    ttsManager.initQueue(pausaText + ejercicioText);
                }
                // Iniciar la pausa
                Intent intent = new Intent(MainActivity19.this, Pause_20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        ImageView buttonclose = (ImageView) findViewById(R.id.buttonClose);
        buttonclose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only pauses; the timer is marked canceled just when "salir" is chosen in the
                // dialog.
                new DialogCerrarRutina(MainActivity19.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        ImageView buttonshare = (ImageView) findViewById(R.id.buttonShare);
        buttonshare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Shares plain text through the system chooser; setting isPaused first stops the
                // countdown while the chooser is open.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees mirrors the bar, so as progress drops the filled part shrinks
        // toward the opposite end from the default.
        progressBar.setRotation(180); // Rotar el ProgressBar
        textView = (TextView) findViewById(R.id.timer);
        // The click handlers above use ttsManager, textView and progressBar. This is safe because
        // clicks and ticks are only delivered after onCreate returns, and these fields are
        // assigned before then.
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // Establecer la duración de la cuenta atrás en milisegundos
        int duracionEnMilisegundos = duration * 1000;
        // The 100 ms interval sets both the timer text refresh rate and the longest delay between
        // setting a flag and the timer cancelling itself.
        countDownTimer = new CountDownTimer(duracionEnMilisegundos, 100) {

            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Integer division truncates. For example, at 34950 ms the text shows "34" and
                    // the progress is 99.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }


            public void onFinish() {
                onCountdownFinish();
            }
        }.start();


    }

    protected void onStart() {
        super.onStart();
        // Restarts the GIF on every start, including after returning from the detail or share
        // screens, even though isPaused may still be true.
        gifImageView.startAnimation();
    }

    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * super.onBackPressed() is not called, so Back never closes the activity directly; it opens
     * the exit dialog and pauses the countdown.
     */
    public void onBackPressed() {
        new DialogCerrarRutina(MainActivity19.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * All work happens in the constructor: it builds and shows the dialog, and its buttons act on
     * the enclosing activity's fields.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Dismissing with Back or an outside tap, like the close and continue buttons, leaves
            // isPaused true, so the countdown resumes only through the resume button.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView dialogButton = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops the running countdown so it cannot open Pause_20 after the user has
                    // left.
                    isCanceled = true;
                    // Starts the activity through the application context and then finishes this
                    // one, leaving ClaseB_14Activity in its place.
                    Intent salir = new Intent(getApplicationContext(), ClaseB_14Activity.class);
                    startActivity(salir);
                    dialog.dismiss();
                    finish();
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

    /**
     * Called only from a timer's onFinish. It resets the bar, plays the optional whistle and voice
     * prompt, then hands over to Pause_20 without animation and finishes.
     */
    private void onCountdownFinish() {
        // La cuenta atrás ha terminado
        progressBar.setProgress(0); // Establecer el progreso en 0
        // hacer un sonido de pitido
        if (sharedPref.getBoolean("pito", true)) {
            // Controlled by the "pito" preference, which, like "voz", defaults to true when the
            // key is absent.
            SoundPool.playWhistle(getApplicationContext());
        }
        // hacer un sonido de voz
        if (sharedPref.getBoolean("voz", true)) {
            String pauseText = getResources().getString(R.string.pausa);
            String NextText = ejercicioNext;
            // The pause phrase and ejercicioNext are concatenated with no separator before being
            // queued for speech.
            ttsManager.initQueue(pauseText + NextText);
        }

        Intent intent = new Intent(MainActivity19.this, Pause_20.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Método preparar banner inferior
     **/
    private void setUpBottomBanner() {
        // Crear una solicitud de anuncio.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // Comenzar a cargar el anuncio.
        mBottomBanner.loadAd(adRequest);

        // The listener is attached after loadAd has been called, and both callbacks are empty.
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
        // The null checks guard the lifecycle calls against a banner that failed to be found in
        // the layout.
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
            // Releases the banner's resources when the activity is destroyed; it is paused and
            // resumed above along with the activity's lifecycle.
            mBottomBanner.destroy();
        }
    }
}
