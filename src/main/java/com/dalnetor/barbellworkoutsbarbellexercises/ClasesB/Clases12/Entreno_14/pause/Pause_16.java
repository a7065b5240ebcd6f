/*
 * Runs a 60-second rest screen for one exercise. It shows the exercise's name, animated GIF and
 * plan image, and counts down with a seconds label and a progress bar; at zero it moves on to
 * MainActivity16. Pausing works through two flags, isPaused and isCanceled, which both timers
 * check on every tick, cancelling themselves when either is set. timeRemaining keeps the last
 * ticked value, so the continue button can start a fresh timer from there. Pause, info, close,
 * share and back set isPaused and only continue clears it, while left, right and the exit dialog
 * leave the screen.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.Clase12ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.DialogInfoClase12Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

@SuppressWarnings("ALL")
public class Pause_16 extends AppCompatActivity {

    /**
     * Set once in onCreate. ejercicio0Name is spoken when the left button goes back; the other
     * four describe this screen's exercise and feed the title, the detail screen and the speech at
     * the end.
     */
    String ejercicio0Name,ejercicioName,ejercicioDesc,ejercicioGif,ejercicioVideo;

    //Bottom Banner
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";//importante para evitar clicks errandos
    private AdView mBottomBanner;

    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;

    /**
     * Countdown length in seconds. It also scales the progress value, so at the start any duration
     * gives (duration * 1000) / (duration * 10) = 100.
     */
    private int duration;

    /**
     * Each timer checks this on every tick and cancels itself once it is true. It is set by pause,
     * info, close, share, back, left and right, and cleared only by continue.
     */
    private boolean isPaused = false;
    /**
     * Set by left, right and the exit dialog's leave button; it stops the timer the same way
     * isPaused does, and continue clears it again.
     */
    private boolean isCanceled = false;

    /**
     * Milliseconds left at the last unpaused tick. The continue button builds its new timer from
     * this value, which stays 0 until the first tick runs.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private GifImageView gifImageView;

    private TTSManager ttsManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //NOMBRE DEL EJERCICIO ANTERIOR
        ejercicio0Name = this.getResources().getString(R.string.barra_m1_3);

        //CAMBIAR DATOS
        ejercicioName = this.getResources().getString(R.string.barra_m1_7);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m1_7);
        ejercicioGif = "barra_m1_7.gif";
        ejercicioVideo = "ECw9noQZVXE";

        //TITULO DE LA PANTALLA
        TextView textTituloPausa = (TextView) findViewById(R.id.titulo);
        textTituloPausa.setText(ejercicioName);

        //GIFFT
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // A missing or unreadable asset is swallowed by the empty catch, leaving the GIF view
            // blank while the rest of the screen still works.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        //IMAGEN
        ImageView image = (ImageView) findViewById(R.id.ejer16);
        image.setImageResource(R.drawable.ic_ejercicios);
        image.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        //PLAN IMAGEN
        final ImageView imagePlan = (ImageView) findViewById(R.id.image);
        imagePlan.setImageResource(R.drawable.clases_b_12);

        //IMAGEN INFO
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(
                new LinearLayout.OnClickListener() {
                    public void onClick(View v) {
                        gifImageView.stopAnimation();
                        // Opening the detail screen pauses the countdown, and it stays paused on
                        // return until continue is pressed.
                        isPaused = true;
                        Intent i = new Intent(Pause_16.this, DetailActivityClases.class);
                        i.putExtra("titulo", titulo);
                        i.putExtra( "desc", desc );
                        i.putExtra("gif", gif);
                        i.putExtra("video", video);
                        startActivity(i);
                    }
                }
        );

        //ADS
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //TEXT PAUSE
        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        //SOUND
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //TEXT TO SOUND
        ttsManager = new TTSManager();
        // Set up here, before any timer or button can hand it text.
        ttsManager.init(this);

        //COUNTDOWN TIMER PAUSE
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Turned 180 degrees so the falling progress value drains from the other end of the bar.
        progressBar.setRotation(180);
        textView = (TextView)findViewById(R.id.timer);
        long millisInFuture = duration * 1000;

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(
                new ImageView.OnClickListener() {
                    public void onClick(View v) {
                        gifImageView.stopAnimation();
                        isPaused = true;
                        new DialogInfoClase12Entreno14(Pause_16.this);
                    }
                }
        );

        //COUNTDOWN TIMER PAUSE
        countDownTimer = new CountDownTimer(millisInFuture, 100) {

            // The label shows whole seconds by integer division, so 59999 ms shows 59. Progress is
            // ms / (duration * 10): with duration 60 that is 60000 / 600 = 100 at the start and
            // 30000 / 600 = 50 halfway. While a flag is set the tick cancels the timer instead,
            // leaving timeRemaining at the previous tick's value.
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText("" + millisUntilFinished / 1000);
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            // Whistles and speaks the exercise name if the preferences allow, then opens
            // MainActivity16 with no transition animation. finishAffinity also closes the
            // activities below this one in the task that share its affinity, so going back from
            // the exercise does not land here.
            public void onFinish() {
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    final String TTSText = ejercicioName;
                    ttsManager.initQueue(TTSText);
                }
                progressBar.setProgress(0);


                Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finishAffinity();
            }
        }.start();

        //CERRAR
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(
                new ImageView.OnClickListener() {
                    public void onClick(View v) {

                        // Constructing the dialog shows it, so the reference goes unused. Because
                        // the screen is paused here, dismissing the dialog leaves the countdown
                        // stopped.
                        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_16.this);
                        gifImageView.stopAnimation();
                        isPaused = true;
                    }
                }
        );

        // SHARE
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(
                new ImageView.OnClickListener() {
                    public void onClick(View v) {
                        gifImageView.stopAnimation();
                        isPaused = true;
                        // Opens a chooser to send a plain-text link to the app's store page.
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + "com.dalnetor.barbellworkoutsbarbellexercises");
                        sendIntent.setType("text/plain");
                        startActivity(Intent.createChooser(sendIntent, "Share with"));
                    }
                }
        );

        //CONTINUAR
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(
                new ImageView.OnClickListener() {
                    public void onClick(View v) {
                        if (sharedPref.getBoolean("voz", true)) {
                            final String TTSText = getResources().getString(R.string.sn_weiter);
                            ttsManager.initQueue(TTSText);
                        }
                        // Both flags are cleared before the new timer starts; otherwise its first
                        // tick would see them and cancel it at once.
                        gifImageView.startAnimation();
                        isPaused = false;
                        isCanceled = false;

                        //COUNTDOWN TIMER CONTINUAR
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        // Restarts from timeRemaining with the same formula: with 23400 ms left
                        // the label shows 23 and the progress is 23400 / 600 = 39.
                        countDownTimer = new CountDownTimer(timeRemaining, 100) {
                            public void onTick(long millisUntilFinished) {
                                if (!isPaused && !isCanceled) {
                                    textView.setText("" + millisUntilFinished / 1000);
                                    int progress = (int) (millisUntilFinished / (duration * 10));
                                    progressBar.setProgress(progress);
                                    timeRemaining = millisUntilFinished;
                                } else {
                                    cancel();
                                }
                            }

                            // Unlike the first timer's finish, this one checks only 'voz' and
                            // plays no whistle before opening MainActivity16.
                            public void onFinish() {
                                if (sharedPref.getBoolean("voz", true)) {
                                    final String TTSText = ejercicioName;
                                    ttsManager.initQueue(TTSText);
                                }
                                progressBar.setProgress(0);


                                Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                                startActivity(intent);
                                overridePendingTransition(0, 0);
                                finishAffinity();
                            }
                        }.start();
                    }
                }
        );


        //PAUSE
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(
                new ImageView.OnClickListener() {
                    public void onClick(View v) {
                        gifImageView.stopAnimation();
                        // The running timer sees this flag on its next tick and cancels itself;
                        // timeRemaining keeps the last ticked value for continue.
                        isPaused = true;
                        if (sharedPref.getBoolean("voz", true)) {
                            final String TTSText = getResources().getString(R.string.sn_pause);
                            ttsManager.initQueue(TTSText);
                        }
                    }
                }
        );


        //IZQUIERDA
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(
                new ImageView.OnClickListener() {
                    public void onClick(View v) {
                        // Setting both flags makes the timer cancel at its next tick instead of
                        // counting on. Plain finish closes only this screen, unlike the
                        // finishAffinity used when the countdown ends.
                        isPaused = true;
                        isCanceled = true;
                        if (sharedPref.getBoolean("voz", true)) {
                            final String TTSText = ejercicio0Name;
                            ttsManager.initQueue(TTSText);
                        }
                        Intent intent = new Intent(Pause_16.this, MainActivity15.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finish();
                    }
                }
        );

        //DERECHA
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(
                new ImageView.OnClickListener() {
                    public void onClick(View v) {
                        // Skips the rest of the pause and goes straight to MainActivity16, the
                        // same target the countdown reaches, speaking this screen's exercise name.
                        isPaused = true;
                        isCanceled = true;
                        if (sharedPref.getBoolean("voz", true)) {
                            final String TTSText = ejercicioName;
                            ttsManager.initQueue(TTSText);
                        }
                        Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finish();
                    }
                }
        );
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF that onStop halted. This runs even while the countdown stays paused,
        // since only continue clears isPaused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * super is not called, so back does not close the screen directly; like the close button, it
     * shows the exit dialog and pauses.
     */
    public void onBackPressed() {
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_16.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //DIALOG
    private class DialogCerrarRutina {

        /**
         * Builds and shows a borderless, title-less dialog with a transparent background inside
         * the constructor, and keeps no state of its own.
         */
        private DialogCerrarRutina(final Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or a touch outside also dismisses it, leaving the countdown paused just like
            // the close and continue buttons.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // Close and continue only dismiss the dialog; isPaused stays true, so the countdown
            // stays stopped until the screen's own continue button is pressed.
            buttonCerrar.setOnClickListener(
                    new ImageView.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

            buttonSalir.setOnClickListener(
                    new ImageView.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Marks the timer canceled so it stops on its next tick, then closes
                            // this screen and opens Clase12ActivityEntreno14.
                            isCanceled = true;

                            finish();

                            Intent intent = new Intent(getApplicationContext(), Clase12ActivityEntreno14.class);
                            startActivity(intent);

                        }
                    });

            buttonContinuar.setOnClickListener(
                    new ImageView.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
            dialog.show();
        }
    }

    //ANUNCIO
    private void setUpBottomBanner() {

        // Builds a request that registers DEVICE_ID as a test device and loads the banner; both
        // listener callbacks are empty.
        final AdRequest request = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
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

    //ANUNCIO
    @Override
    public void onResume() {
        super.onResume();
        // Null-checked because findViewById returns null if the layout lacks the banner; resume,
        // pause and destroy keep the banner in step with the activity lifecycle.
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
