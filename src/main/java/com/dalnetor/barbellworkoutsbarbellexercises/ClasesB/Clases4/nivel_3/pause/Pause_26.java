/*
 * Runs a ten-second get-ready countdown before the current giant-set exercise, showing its title,
 * animated gif, position icon and an ad banner, and then opens the workout screen for that
 * exercise. Each countdown tick writes the whole seconds left and a progress value, and saves the
 * remaining milliseconds in timeRemaining. The pause, info, share and close actions set isPaused,
 * so the next tick cancels the timer; the continue button then starts a new timer from
 * timeRemaining. The arrow buttons set isCanceled and jump to the previous or next workout screen.
 * Whistle and spoken cues play only when the "pito" and "voz" preferences are on, and both default
 * to true.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.Clase4ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.workouts.MainActivity25;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.workouts.MainActivity26;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_26 extends AppCompatActivity {

    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    private int duration;
    private AdView mBottomBanner;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Set by every action that should halt the countdown and cleared only by the continue button;
     * the timer itself checks it on each tick.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving this screen through the arrows or the exit dialog, so a timer still running
     * stops on its next tick instead of updating views.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran unpaused; the continue button resumes from this
     * value.
     */
    private long timeRemaining = 0 ;
    private CountDownTimer countDownTimer;
    /**
     * ejercicio0Name is announced when going back, and ejercicioName when moving forward or when
     * the countdown ends.
     */
    String ejercicioName, ejercicio0Name, ejercicioDesc, ejercicioGif, ejercicioVideo;

    //AdMobTestDevice
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen is locked to portrait, so rotation never recreates the activity and restarts
        // the countdown.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        //NOMBRES DE EJERCICIOS PREVIO Y POSTERIOR
        ejercicio0Name = getResources().getString(R.string.barra_m7_16);
        ejercicioName = getResources().getString(R.string.barra_m7_21);

        //DESCRIPCION DEL EJERCICIO ACTUAL
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m7_21);

        //NOMBRE DEL GIF DEL EJERCICIO EJERCICIO ACTUAL
        ejercicioGif = "barra_m7_21.gif";

        //ENLACE DE YOUTUBE
        ejercicioVideo = "-0gfNtSHQhA";

        //NOMBRE DEL EJERCICIO ACTUAL
        TextView textViewTitle = findViewById(R.id.titulo);
        textViewTitle.setText(ejercicioName);

        //GIF DEL EJERCICIO ACTUAL
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // A failed asset read is ignored, which leaves the gif view empty while the rest of the
        // screen works normally.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        //IMAGEN DE LA POSICION ACTUAL
        ImageView imageEjercicio26 = findViewById(R.id.ejer26);
        imageEjercicio26.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN tints only the icon's opaque pixels with the red colour, which marks this
        // position in the sequence.
        imageEjercicio26.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        //IMAGEN DEL EJERCICIO ACTUAL
        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_04);

        /*BOTÓN CON INFORMACION DE LA RUTINA ACTUAL*/
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout linearInfo = findViewById(R.id.info);
        linearInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Opening the detail screen stops the countdown, which stays stopped after
                // returning until the continue button is tapped.
                isPaused = true;
                Intent intent = new Intent(Pause_26.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        //BANNER
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        /*TTS Y SONIDO*/
        TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //OBTENER TIEMPO DE PAUSA
        duration = Integer.parseInt("10");

        //BARRA DE CUENTA ATRAS
        progressBar = findViewById(R.id.progressBar);
        // Turning the bar 180 degrees makes it empty in the opposite direction as the progress
        // value falls.
        progressBar.setRotation(180);

        //TEXTO DE CUENTA ATRAS
        textView = findViewById(R.id.timer);

        //INICIALIZAR SISTEMA TTS
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // With duration 10 this is 10000 ms, ticking every 100 ms.
        final long timer = duration * 1000;

        /*------------------------------------------------------------------------------------------------------------------------------------------*
        ===BOTTON PARA LLAMAR EL CUADRO DE DIALOGO===
        * ------------------------------------------------------------------------------------------------------------------------------------------*/
        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoGiantSet(Pause_26.this);
            }
        });

        //INICIO DE LA CUENTA ATRAS
        countDownTimer = new CountDownTimer(timer, 100) {
            public void onTick(long millisUntilFinished) {
                // Pausing does not stop the timer directly: the first tick after isPaused or
                // isCanceled is set cancels it and leaves timeRemaining at the last unpaused
                // value.
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Dividing by duration*10 scales the remaining time to 0 to 100: with 10
                    // seconds, 7300 ms gives 7300/100 = 73, and the text shows 7300/1000 = 7.
                    int progress = ((int) (millisUntilFinished / (duration * 10)));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else cancel();
            }

            public void onFinish() {

                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                //TTS
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                progressBar.setProgress(0);

                Intent i = new Intent(Pause_26.this, MainActivity26.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                // finishAffinity closes this screen and the activities below it in the task, so
                // back from the workout screen does not return to this pause.
                finishAffinity();
            }
        }.start();

        //CANCELAR CUENTA ATRAS
        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exit dialog opens and the countdown is halted at once; dismissing the dialog
                // leaves it paused until the continue button is used.
                new DialogCerrarRutina(Pause_26.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The share chooser is an ordinary plain-text send, and it also pauses the
                // countdown.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        ImageView buttonContinuar = findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //TTS
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // The remaining time is read before a new timer is created, because the new
                // timer's ticks overwrite timeRemaining.
                long timerMilsegunt = timeRemaining;

                // Every tap cancels the older timer and starts another.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // This resumed timer uses the same tick logic as the first one, but its finish
                // step gives only the voice cue and plays no whistle.
                countDownTimer = new CountDownTimer(timerMilsegunt, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // The divisor still uses the full duration, so the bar continues from
                            // where it stopped instead of restarting at 100.
                            int progress = ((int) (millisUntilFinished / (duration * 10)));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else cancel();
                    }

                    public void onFinish() {

                        //TTS
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }

                        progressBar.setProgress(0);

                        Intent i = new Intent(Pause_26.this, MainActivity26.class);
                        startActivity(i);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        ImageView buttonPausa = findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // The spoken pause cue is queued after the flag is set; the bar and text freeze at
                // their last values.
                isPaused = true;

                //TTS
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });

        ImageView buttonAtras = findViewById(R.id.left);
        buttonAtras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                // Both flags are set before navigating, so the running timer cancels on its next
                // tick and does not open the next screen on top of the one started here.
                isCanceled = true;

                //TTS
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }

                Intent i = new Intent(Pause_26.this, MainActivity25.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                // Only this activity is finished here, unlike the end of the countdown, which uses
                // finishAffinity.
                finish();

            }
        });

        ImageView buttonAdelante = findViewById(R.id.right);
        buttonAdelante.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                //TTS
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                Intent i = new Intent(Pause_26.this, MainActivity26.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The gif restarts whenever the screen becomes visible again, even if the countdown is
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
        // super is never called, so the back key opens the exit dialog instead of closing the
        // screen, and it pauses the countdown just like the close button does.
        new DialogCerrarRutina(Pause_26.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Sets up the banner at the bottom of the screen.
     */
    private void setUpBottomBanner() {


        // The request is built, the test device is registered and the ad is loaded before the
        // listener is set; the listener callbacks do nothing.
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        adRequestBuilder.addTestDevice(DEVICE_ID);
        mBottomBanner.loadAd(adRequestBuilder.build());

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
        // The null checks guard the lifecycle calls that forward to the banner, so it is paused,
        // resumed and destroyed with the activity.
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

    /**
     * The dialog is built and shown entirely in the constructor, so creating an instance is
     * enough; the object itself is not kept.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable lets a tap outside or the back key dismiss it, with the same effect
            // as the close and continue buttons: the countdown stays paused.
            dialog.setCancelable(true);
            // The transparent window background lets the layout's own shape show without the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonClose = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled stops any live timer before this screen finishes and the level
                    // screen is opened.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase4ActivityNivel_3.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the dialog is dismissed, so the countdown still needs the screen's
                    // continue button to resume.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
