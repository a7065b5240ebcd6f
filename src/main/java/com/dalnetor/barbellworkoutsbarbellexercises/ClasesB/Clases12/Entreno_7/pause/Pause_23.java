/*
 * Runs a 60-second countdown for one exercise in a workout sequence. It shows the exercise title,
 * an animated GIF loaded from assets, a bottom ad banner, the seconds left and a progress bar,
 * then opens MainActivity23 when time runs out. The fields isPaused, isCanceled and timeRemaining
 * are shared by the timer and all click handlers: setting either flag makes the running timer
 * cancel itself on its next tick, and timeRemaining keeps that tick's value so the continue button
 * can build a fresh timer from it. The info, detail, share, close and back handlers stop the GIF
 * and set isPaused, so the countdown halts until continue is pressed. Prev and next set both
 * flags, speak an exercise name if the "voz" preference is on, and move to MainActivity22 or
 * MainActivity23.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.Clase12ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.DialogInfoClase12Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_23 extends AppCompatActivity {

    //Videos Entrenamiento
    String ejercicio0Name;
    /**
     * Title, description, GIF asset name and video id of the exercise shown here, filled in
     * onCreate and passed on to the detail screen.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    //Gif Image View
    private GifImageView gifImageView;

    //AdMob Banner
    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice when the banner's ad request is built in setUpBottomBanner.
     */
    public final static String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    //Pause Activity WTS & Progress Bar
    private SharedPreferences sharedPref;
    /**
     * Created and initialised in onCreate; every spoken prompt goes through its initQueue, each
     * time only when the "voz" preference is true or unset.
     */
    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Length of the countdown in seconds, set to 60 in onCreate; it gives both the timer length
     * and the divisor of the progress calculation.
     */
    private int duration;
    /**
     * isPaused is set by pause, info, detail, share, close and back; isCanceled by prev, next and
     * the exit button. Either one stops the timer on its next tick, and continue clears both.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that updated the screen; the continue button uses it as
     * the length of the new timer.
     */
    private long timeRemaining = 0;
    private CountDownTimer mCountDownTimer;

    //----------------------------------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait.
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //Ejercicios
        ejercicio0Name = getResources().getString(R.string.barra_m3_14);
        // Both names read the same string resource; ejercicio0Name is spoken by the prev button,
        // ejercicioName by next and by the timer's onFinish.
        ejercicioName = getResources().getString(R.string.barra_m3_14);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_14);
        ejercicioGif = "barra_m3_14.gif";
        ejercicioVideo = "c1yUntywnEM";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // Reads the whole GIF asset into a byte array and hands it to the view; if the asset
        // cannot be opened, the IOException leaves the view without bytes and onCreate carries on.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Tints the ejer23 icon with colorRojo using SRC_IN, so the drawable's shape is filled
        // with that colour.
        ImageView ejer = (ImageView) findViewById(R.id.ejer23);

        ejer.setImageResource(R.drawable.ic_ejercicios);
        ejer.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView clases = (ImageView) findViewById(R.id.image);

        clases.setImageResource(R.drawable.clases_b_12);

        //Pasar datos al apartado detalle
        final String titulo1 = ejercicioName;
        // Final copies captured by the anonymous listener below and sent to DetailActivityClases
        // as the extras titulo, desc, gif and video.
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ((LinearLayout) findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the detail screen pauses the countdown; it only restarts through the
                // continue button.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(Pause_23.this, DetailActivityClases.class);
                i.putExtra("titulo", titulo1);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                startActivity(i);
            }
        });

        //Bottom Banner AdMob
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //Pause Activity WTS & Progress Bar
        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Parses to 60, so millisInFuture below is 60 * 1000 = 60000 ms.
        duration = Integer.parseInt("60");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar fills and empties from the opposite side.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Init TTS
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Multiplied as int and then widened to long; 60000 fits easily.
        long millisInFuture = duration * 1000;

        //Cuadro Dialogo Informacion
        ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase12Entreno7(Pause_23.this);
            }
        });

        // Ticks every 100 ms; the seconds label is ms / 1000 in integer division, so 59999 ms
        // shows 59.
        mCountDownTimer = new CountDownTimer(millisInFuture, 100) {
            @Override
            public void onTick(long ms) {
                // check if it is paused
                if (!isPaused && !isCanceled) {
                    // Updating
                    textView.setText(String.valueOf(ms / 1000));
                    // ms / (duration * 10) maps the remaining time onto 0 to 100: with duration 60
                    // the divisor is 600, so 60000 ms gives 100 and 30000 ms gives 50.
                    int progress = (int) (ms / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = ms;
                } else {
                    // Once a flag is set, the timer cancels itself at its first tick after that,
                    // so the label, the bar and timeRemaining freeze at the previous tick's value.
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // The whistle plays unless the "pito" preference is stored as false.
                if (sharedPref.getBoolean("pito", true))
                    SoundPool.playWhistle(getApplicationContext());

                // check if we need to output speech
                if (sharedPref.getBoolean("voz", true)) {
                    final String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                progressBar.setProgress(0);
                // finishAffinity also finishes the activities below this one in the task that
                // share its affinity, so leaving MainActivity23 does not come back to this pause
                // screen.
                Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finishAffinity();
            }
        };
        mCountDownTimer.start();

        /* botón Cerrar
        ----------------------------------------------------------------------------------------------------------------------*/
        ((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the exit confirmation and pauses the countdown; dismissing the dialog
                // leaves it paused until continue is pressed.
                new DialogCerrarRutina(Pause_23.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //botón Share
        ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Sends the store link as plain text through a system chooser; the countdown stays
                // paused when the user returns.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });

        /* botón Continuar en el Activity Pausa
        ---------------------------------------------------------------------------------------------------------------------*/
        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check if we need to output speech
                if (sharedPref.getBoolean("voz", true)) {
                    // Speaks the sn_weiter string when voice prompts are on.
                    final String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }

                // Both flags are cleared before the new timer starts; otherwise its first tick
                // would see them and cancel it at once.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // This resumes from the last tick's remaining time, which can be up to 100 ms
                // above the true remaining time. Any timer still running is cancelled first, so
                // only one runs.
                long millisInFuture = timeRemaining;
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
                mCountDownTimer = new CountDownTimer(millisInFuture, 100) {
                    @Override
                    public void onTick(long ms) {
                        // check if it is paused
                        if (!isPaused && !isCanceled) {
                            // Updating
                            textView.setText(String.valueOf(ms / 1000));
                            // Same mapping as the first timer, and the divisor stays duration *
                            // 10, so a bar resumed at 30000 ms still reads 50.
                            int progress = (int) (ms / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = ms;

                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // check if we need to output speech
                        if (sharedPref.getBoolean("voz", true)) {
                            // Unlike the first timer's onFinish, this one does not play the
                            // whistle; it only speaks the exercise name and then navigates the
                            // same way.
                            final String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }

                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                        startActivity(intent);
                        overridePendingTransition(0,0);
                        finishAffinity();
                    }
                };
                mCountDownTimer.start();
            }
        });

        /* botón Pausa en el Activity
        ---------------------------------------------------------------------------------------------------------------------*/
        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer cancels itself on its next tick, within about 100 ms, and
                // timeRemaining keeps that tick's value for continue.
                gifImageView.stopAnimation();
                isPaused = true;
                // check if we need to output speech
                if (sharedPref.getBoolean("voz", true)) {
                    final String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });

        /* Botón Prev
      ---------------------------------------------------------------------------------------------------------------------*/
        ImageView mButtonLeft = (ImageView) findViewById(R.id.left);
        mButtonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting both flags makes any timer still running cancel itself on its next tick,
                // so its onFinish does not open MainActivity23 after this screen has left.
                isPaused = true;
                isCanceled = true;
                // check if we need to output speech
                if (sharedPref.getBoolean("voz", true)) {
                    final String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }
                // finish() closes only this screen, unlike the timer's finishAffinity, so the
                // activities below stay on the back stack.
                Intent intent = new Intent(Pause_23.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });

        /* Botón Next
      ---------------------------------------------------------------------------------------------------------------------*/
        ImageView mButtonRight = (ImageView) findViewById(R.id.right);
        mButtonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same reason as prev: the flags stop the running timer before the next exercise
                // screen is opened directly.
                isPaused = true;
                isCanceled = true;
                // check if we need to output speech
                if (sharedPref.getBoolean("voz", true)) {
                    final String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });
        //----------------------------------------------------------------------------------------------------------------------
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Restarts only the GIF when the activity becomes visible; the countdown stays paused if a
        // flag was set.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the GIF whenever the activity is no longer visible.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour, since super is not called: it shows the exit
        // confirmation and pauses the countdown.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }
    /**
     * Inner class whose constructor builds and shows the exit confirmation dialog; no instance is
     * kept, and it writes the outer activity's isCanceled.
     */
    private class DialogCerrarRutina{
        private DialogCerrarRutina(Context context){
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or an outside tap dismisses the dialog; like the close icon and continue
            // button, this only dismisses it and does not restart the countdown.
            dialog.setCancelable(true);
            // A transparent window background, so only the layout's own shape shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView closeDialog = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button mButtonExit = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            closeDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            mButtonExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled stops the countdown on its next tick before this activity
                    // finishes and Clase12ActivityEntreno7 opens.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno7.class));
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
    /* AdMob
      ---------------------------------------------------------------------------------------------------------------------*/

    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device before the banner loads it.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        // The listener is set after loadAd, and both of its callbacks are empty.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }
    //Resume Admob Banner
    @Override
    public void onResume() {
        super.onResume();
        // The null check guards the banner calls if the view was not found; onPause and onDestroy
        // below do the same.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }
    //Pause Admob Banner
    @Override
    public void onPause() {
        super.onPause();
        // Pauses the banner while the activity is not in the foreground.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }
    //Destroy Admob Banner
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner when the activity is destroyed.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
    //----------------------------------------------------------------------------------------------------------------------
}
