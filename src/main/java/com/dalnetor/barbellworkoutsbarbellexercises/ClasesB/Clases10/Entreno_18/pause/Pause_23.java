/*
 * Runs a timed screen for a single exercise: it shows the exercise title, an animated GIF read
 * from assets and a bottom banner ad, then counts down 60 seconds while updating a text view and a
 * progress bar. When the countdown ends it may play a whistle and speak the exercise name,
 * depending on the "pito" and "voz" preferences, then opens MainActivity23 and closes the task's
 * activities with finishAffinity. The click listeners share the isPaused, isCanceled,
 * timeRemaining and countDownTimer fields. Pausing sets a flag that makes the running timer cancel
 * itself on its next tick, and continuing starts a new timer from the last recorded remaining
 * time. The left and right buttons jump to MainActivity22 or MainActivity23, while the close
 * button and the back key open a dialog that asks before leaving.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.pause;

import android.annotation.SuppressLint;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.Clase10ActivityEntreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.DialogInfoClase10Entreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Keeps the countdown state in fields so that onCreate's anonymous listeners and timers, and the
 * inner dialog class, all read and change the same values.
 */
public class Pause_23 extends AppCompatActivity {
    private TextView textView;
    private ProgressBar progressBar;
    String ejercicio0Name;
    String ejercicioName;
    /**
     * Countdown length in seconds, also used as the base for the progress percentage on every
     * tick.
     */
    private int duration;
    String ejercicioVideo;
    String ejercicioGif;
    String ejercicioDesc;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    /**
     * Read by each timer tick. Once it is true, the timer cancels itself at its next tick instead
     * of updating the screen.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen so that a running timer stops at its next tick. Only the
     * continue button clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that updated the screen. The continue button starts its
     * new timer from this value.
     */
    private long timeRemaining = 0;
    /**
     * The timer most recently started, kept so the continue button can cancel it before starting a
     * replacement.
     */
    private CountDownTimer countDownTimer;
    // --GIF- //
    private GifImageView gifImageView;
    //Admob
    private AdView mBottomBanner;
    /**
     * Passed to the ad request builder in setUpBottomBanner as a test device id.
     */
    public static final String DEVICE_ID= "909C44E06BAB2C488046C83D2BE2CDF1";

    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        // ejercicio0Name and ejercicioName read the same string. The first is spoken when going
        // back, and the second at the end of the countdown and when going forward.
        ejercicio0Name = getResources().getString(R.string.barra_m3_12);
        ejercicioName = getResources().getString(R.string.barra_m3_12);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_12);
        ejercicioGif = "barra_m3_12.gif";
        ejercicioVideo = "mIqi3sd2oDY";
        TextView mTitle = findViewById(R.id.titulo);
        mTitle.setText(ejercicioName);
        // --GIF- //
        gifImageView = findViewById(R.id.gifImageView);
        // If the GIF asset cannot be opened or read, the IOException is swallowed and the view
        // shows no animation, while the rest of the screen still loads.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }
        ImageView ejer23 = findViewById(R.id.ejer23);
        ejer23.setImageResource(R.drawable.ic_ejercicios);
        ejer23.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);
        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);
        // Final copies so the anonymous click listener below can pass them as extras to the detail
        // screen.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Opening the detail screen pauses the countdown, which restarts only through the
                // continue button.
                isPaused = true;
                Intent intent = new Intent(Pause_23.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        //-Admob-//
        mBottomBanner =  findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);
        // -Clock-//
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The length is fixed at 60 seconds here. sharedPref is read only later, for the whistle
        // and voice switches.
        String userDuration = "60";
        duration = Integer.parseInt(userDuration);
        progressBar = findViewById(R.id.progressBar);
        // Rotating by 180 degrees flips the bar, so the filled part shrinks from the opposite side
        // as the value falls.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // For 60 seconds this is 60 * 1000 = 60000 ms.
        long userDurationInMillis = duration * 1000;

        //-----Dialogo Info Clases----//
        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase10Entreno18 infoClase10Entreno18 = new DialogInfoClase10Entreno18(Pause_23.this);
            }
        });
        //-----------------Counter Down------------//
        countDownTimer = new CountDownTimer(userDurationInMillis, 100) {
            @Override
            public void onTick(long milliSecondsLeft) {
                // Pausing and cancelling never stop the timer directly; they only set flags, and
                // the timer cancels itself here. That way timeRemaining keeps the value from the
                // previous tick.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division shows whole seconds, so 45900 ms left is shown as 45.
                    textView.setText(String.valueOf(milliSecondsLeft / 1000));
                    // Dividing by duration * 10 turns milliseconds left into a percentage of the
                    // full length. With 60 seconds the divisor is 600, so 30000 ms left gives 50
                    // and 60000 ms gives 100.
                    int timeElapsed = (int) (milliSecondsLeft / (duration * 10));
                    progressBar.setProgress(timeElapsed);
                    timeRemaining = milliSecondsLeft;
                }
            }

            @Override
            public void onFinish() {
                // Check if the whistle setting is enabled
                if (sharedPref.getBoolean("pito", true)) {
                    // Play the whistle sound
                    SoundPool.playWhistle(getApplicationContext());
                }
                // Check if the voice setting is enabled
                if (sharedPref.getBoolean("voz", true)) {
                    // Speak the text
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the ones below it in the same task, so
                // going back from MainActivity23 does not return here.
                finishAffinity();
            }
        }.start();

        //-----------------Dialogo Cerrar rutina------------//
        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown is paused while the dialog is open. It stays paused after the
                // dialog is dismissed, until continue is pressed.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_23.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        //-----Dialogo compartir-----//
        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Sharing also pauses the countdown, and the user must press continue afterwards
                // to resume it.
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                String link = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                intent.putExtra(android.content.Intent.EXTRA_TEXT, link);
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        //-----Boton para seguir-----//
        ImageView buttonContinuar = findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When voice is on, the resume phrase is spoken before the timer restarts.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resuming starts a fresh timer from the saved remaining time. A timer that is
                // still running is cancelled first, so only one reaches onFinish.
                long remainingTime = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The replacement repeats the first timer's tick logic, so its percentage is still
                // measured against the full 60 seconds. Resuming with 30000 ms left starts the bar
                // at 50, not 100.
                countDownTimer = new CountDownTimer(remainingTime, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // It checks the same flags, so pause and continue can be repeated any
                        // number of times, each round starting one new timer.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int timeElapsed = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(timeElapsed);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        // This finish checks only the voice switch and plays no whistle, then
                        // opens the same next screen as the first timer.
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();

            }
        });
        //-----Boton para poner pause-----//
        ImageView buttonPause = findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            // Pausing only sets the flag. The timer stops on its next tick, and timeRemaining
            // keeps the last shown value for continue.
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });
        //-----Boton para ir atras -----//
        ImageView buttonLeft = findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //quit
                isPaused = true;
                isCanceled = true;
                //text to speech
                if (sharedPref.getBoolean("voz", true)) {
                    // Speak the text
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }
                // Goes to MainActivity22 and finishes only this activity, unlike the end of the
                // countdown, which uses finishAffinity.
                Intent intent = new Intent(Pause_23.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                Pause_23.this.finish();

            }
        });

        //-----Boton para ir alante -----//
        ImageView buttonRight = findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //quit
                isPaused = true;
                isCanceled = true;
                //text to speech
                if (sharedPref.getBoolean("voz", true)) {
                    // Speak the text
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                // Skips the rest of the countdown and opens the same next screen that onFinish
                // opens.
                Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                Pause_23.this.finish();
            }
        });
    }
    //------------END ON CREATE---------------//

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF each time the activity becomes visible. This does not resume a paused
        // countdown.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();

    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: the activity is not finished here, and the
        // countdown is paused while the confirm dialog is shown.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_23.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }
    //------Cuadro de dialogo para cerrar la rutina------//

    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {
            // Creando el diálogo con el layout personalizado
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so the back key can close the dialog. Like the close and continue
            // buttons, that leaves the countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);
            // Configurando el botón cerrar
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // Configurando el botón salir
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flags the timer to cancel at its next tick, then finishes this activity and
                    // opens Clase10ActivityEntreno18.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno18.class));
                }
            });
            // Configurando el botón continuar
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
    /**
     * Loads the banner with a request that registers DEVICE_ID as a test device. Both listener
     * callbacks are empty.
     */
    private void setUpBottomBanner() {
        AdRequest  adRequest = new  AdRequest .Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new  AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }
    /**
     * Resumes the banner along with the activity, skipping it when the field is null.
     */
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * Pauses the banner while the activity is paused.
     */
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Destroys the banner when the activity is destroyed.
     */
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
