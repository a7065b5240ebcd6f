/*
 * Runs one timed exercise step of a workout sequence: it shows the exercise title, an animated GIF
 * read from assets and a countdown that starts as soon as the screen is created. Pausing works
 * through flags that the running timer checks on each 100 ms tick. Resuming builds a fresh timer
 * from the last remaining time. When the countdown ends, or the user moves forward or back,
 * optional whistle and spoken cues play, then the activity opens a pause screen and finishes
 * itself. Closing goes through a confirmation dialog, and a bottom banner ad follows the
 * activity's resume, pause and destroy calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.Clase11ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity19 extends AppCompatActivity {

    /**
     * Passed to the ad request builder as a test device in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private ProgressBar progressBar;
    /**
     * Exercise length in seconds, set in onCreate. The timers use it both for the total length in
     * milliseconds and as the divisor scale for progress values.
     */
    private int duration;
    private TextView textView;
    private TTSManager ttsManager = null;
    private AdView mBottomBanner;
    /**
     * Set by every action that interrupts the exercise. A running timer reads it on its next tick
     * and cancels itself, so a pause takes effect within about 100 ms rather than at once.
     */
    private boolean isPaused = false;
    /**
     * Set just before the activity leaves. It stops the timer the same way isPaused does, and the
     * continue button clears it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran while not paused. It starts at 0 and is the
     * length the continue button gives its new timer.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;
    /**
     * Filled in onCreate. ejercicioNext is the name spoken when moving on to the following pause
     * screen, either by the right button or when the countdown ends.
     */
    String ejercicioName, ejercicioDesc, ejercicioVideo, ejercicioGif, ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        //Variables
        ejercicioName = getResources().getString(R.string.barra_m2_6);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_6);
        ejercicioGif = "barra_m2_6.gif";
        ejercicioVideo = "5HB0bc4sGpQ";
        ejercicioNext = getResources().getString(R.string.barra_m2_8);

        //Imagen + Nombre Ejercicio
        ImageView imageView =
                findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_11);

        TextView nombre =
                findViewById(R.id.titulo);
        nombre.setText(ejercicioName);

        //GIF
        gifImageView = findViewById(R.id.gifImageView);
        try {
            // The whole asset is read into memory because the GIF view takes a byte array. If the
            // asset cannot be opened, the exception is ignored and the view simply shows no
            // animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        // Final copies are needed because the anonymous listener below can only capture final
        // locals.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView mLogoImageView =
                findViewById(R.id.ejer19);
        mLogoImageView.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info =
                findViewById(R.id.info);
        // Opening the detail screen stops the GIF and sets the pause flag, so the countdown halts
        // and waits for the continue button when the user comes back.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent detailIntent = new Intent(MainActivity19.this, DetailActivityClases.class);
                detailIntent.putExtra("titulo", titulo);
                detailIntent.putExtra("desc", desc);
                detailIntent.putExtra("gif", gif);
                detailIntent.putExtra("video", video);
                startActivity(detailIntent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The duration comes from a fixed string and gives 35 seconds.
        duration = Integer.parseInt("35");

        //Info Clases B
        ImageView infoClases =
                findViewById(R.id.buttonInfoClases);
        infoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog's constructor alone shows it. The pause flag set just before stops
                // the countdown while the dialog is open.
                new DialogInfoGiantSet(MainActivity19.this);
            }
        });

        //AdMob
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //Contador
        ImageView boton_continuar =
                findViewById(R.id.continuar);
        boton_continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // The old timer is cancelled first so two timers never tick at once. Otherwise a
                // press while the countdown runs would leave both updating the text and both
                // calling onCountdownFinish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The new timer starts from timeRemaining. For example, if the pause came at 12400
                // ms, it resumes at 12400 ms and first shows 12.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // With duration 35 the divisor is 350, so 35000 ms gives progress 100,
                            // 17500 ms gives 50, and the last ticks approach 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };

                countDownTimer.start();

                //TTS
                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicio = getResources().getString(R.string.sn_weiter);
                    // The cue plays only when the "voz" preference is true or unset. ttsManager is
                    // assigned later in onCreate, but listeners only run after onCreate returns.
                    ttsManager.initQueue(ejercicio);
                }

            }
        });

        //Boton Pausa
        ImageView boton_pausa =
                findViewById(R.id.pausa);
        boton_pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();

                //TTS
                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicio = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(ejercicio);
                }

                // The flag is set after the cue; the timer stops on its next tick and
                // timeRemaining keeps the value for resuming.
                isPaused = true;
            }
        });

        //Boton Cambiar Ejercicio
        ImageView boton_left =
                findViewById(R.id.left);
        // Moving back sets both flags so the running timer cancels itself. It speaks the pause
        // string followed by the current exercise name, then opens Pause_19.
        boton_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                //TTS
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa_tts = getResources().getString(R.string.pausa);
                    String tts_ejercicio = ejercicioName;
                    ttsManager.initQueue(pausa_tts + tts_ejercicio);
                }

                final Intent secondIntent = new Intent(MainActivity19.this, Pause_19.class);
                startActivity(secondIntent);
                // A zero transition right after startActivity makes the switch to the pause screen
                // instant.
                overridePendingTransition(0, 0);

                // Finishing removes this screen, so going back from the pause screen does not
                // return to a stopped timer here.
                finish();
            }
        });

        //Boton Cambiar Ejercicio
        ImageView boton_right =
                findViewById(R.id.right);
        // Same as the left button, but it speaks ejercicioNext and opens Pause_20, the same
        // destination the countdown end uses.
        boton_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                //TTS
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa_tts = getResources().getString(R.string.pausa);
                    String tts_ejercicio = ejercicioNext;
                    ttsManager.initQueue(pausa_tts + tts_ejercicio);
                }

                final Intent secondIntent = new Intent(MainActivity19.this, Pause_20.class);
                startActivity(secondIntent);
                overridePendingTransition(0, 0);

                finish();
            }
        });

        //Boton Cerrar
        ImageView stopButton =
                findViewById(R.id.buttonClose);
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Constructing the dialog builds and shows it; the local variable is not used
                // afterwards.
                DialogCerrarRutina dialogCerrarRutina =
                        new DialogCerrarRutina(MainActivity19.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Boton Compartir
        ImageView shareButton =
                findViewById(R.id.buttonShare);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Sharing sends plain text through the system chooser. The pause flag keeps the
                // countdown waiting while the chooser is open.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(i, "Share with"));
            }
        });

        //Progress Bar Setup
        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes it fill and drain from the opposite end.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        //TTS Setup
        ttsManager = new TTSManager();
        ttsManager.init(this);

        //CountDown
        long totalDuration = duration * 1000;
        // The tick logic matches the resume timer in the continue button; the two must be kept in
        // step if either one changes.
        countDownTimer = new CountDownTimer(totalDuration, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };
        countDownTimer.start();
    }

    //GIF
    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the activity becomes visible, even while the countdown is
        // still paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen. It opens the close dialog and pauses the countdown.
        DialogCerrarRutina dialogCerrarRutina =
                new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows a confirmation dialog from its constructor. As an inner class, its buttons
     * can set the activity's flags and finish the activity.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog cerrarRutina = new Dialog(context);
            cerrarRutina.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Because it is cancelable, tapping outside or pressing back only dismisses it, just
            // like the close icon and the continue button. In every such case isPaused stays true,
            // so the user must press the activity's continue button to resume.
            cerrarRutina.setCancelable(true);
            cerrarRutina.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            cerrarRutina.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar =
                    cerrarRutina.findViewById(R.id.buttonCerrar);

            Button buttonSalir =
                    cerrarRutina.findViewById(R.id.buttonSalir);
            Button buttonContinuar =
                    cerrarRutina.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cerrarRutina.dismiss();
                }
            });

            //Boton_Salir
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaving stops the timer through the flag. It starts the class screen.
                    isCanceled = true;
                    final Intent buttonSalirIntent =
                            new Intent(
                                    getApplicationContext(),
                                    Clase11ActivityEntreno3.class
                            );
                    startActivity(buttonSalirIntent);
                    // The dialog is dismissed before finish so it is not left attached to an
                    // activity that is being destroyed.
                    cerrarRutina.dismiss();
                    finish();
                }
            });

            //Boton_Continuar
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cerrarRutina.dismiss();
                }
            });

            //Show
            cerrarRutina.show();
        }
    }

    /**
     * Resets the bar to 0, plays a whistle under the "pito" preference and speaks the pause string
     * plus ejercicioNext under "voz". It then opens Pause_20 without a transition and finishes,
     * matching the right button's path.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String pausa_tts = getResources().getString(R.string.pausa);
            String tts_ejercicio = ejercicioNext;
            ttsManager.initQueue(pausa_tts + tts_ejercicio);
        }

        startActivity(new Intent(MainActivity19.this, Pause_20.class));
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {
        // One request is built with the test device and loaded once; the listener attached
        // afterwards has empty callbacks.
        AdRequest mAdRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(mAdRequest);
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
        // The banner's work is resumed, paused and destroyed along with the activity's own
        // lifecycle calls.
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
