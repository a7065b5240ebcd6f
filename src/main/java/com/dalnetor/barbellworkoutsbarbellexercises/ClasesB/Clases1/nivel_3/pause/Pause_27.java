/*
 * Runs a ten-second rest countdown before the next exercise of a workout sequence, showing the
 * upcoming exercise's name, its animated GIF, a countdown number and a progress bar. The countdown
 * starts in onCreate. The pause, close, info, share and back actions only set isPaused (exit and
 * the arrows also set isCanceled), and the running timer cancels itself on its next tick when it
 * sees either flag. The continue button then builds a fresh timer from timeRemaining, the
 * milliseconds saved by the last live tick. When a timer finishes, or an arrow is pressed, the
 * screen speaks an exercise name if the voice preference is on and opens the matching workout
 * activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.Clase1ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.workouts.MainActivity26;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.workouts.MainActivity27;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_27 extends AppCompatActivity {

    /**
     * Builds and shows the exit confirmation inside its constructor, so callers only instantiate
     * it and never keep the reference.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting isCanceled makes a countdown that is still running cancel itself on
                    // its next tick instead of going on to onFinish and opening the workout
                    // screen.
                    isCanceled = true;

                    finish();

                    Intent intent = new Intent(getApplicationContext(), Clase1ActivityNivel_3.class);
                    startActivity(intent);

                }
            });
            // Dismissing leaves isPaused as the caller set it, so the countdown stays stopped
            // until the continue button is pressed.
            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });
            dialog.show();
        }
    }

    private ProgressBar progressBar;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    private TextView textView;
    /**
     * Rest length in seconds; it also scales the progress value, because milliseconds divided by
     * duration*10 gives 100 at the full length.
     */
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Read on every tick; true stops the running timer on its next tick while timeRemaining keeps
     * its last value for the continue button.
     */
    private boolean isPaused = false;
    /**
     * Set by the exit, previous and next actions; the continue button clears it together with
     * isPaused.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused; it stays 0 until the first such
     * tick.
     */
    private long timeRemaining = 0;
    /**
     * Kept so the continue button can cancel the current timer before replacing it, leaving only
     * one timer running.
     */
    private CountDownTimer countDownTimer;

    private AdView mBottomBanner;
    /**
     * Passed to the ad request so that this device receives test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * ejercicio0Name is spoken by the previous arrow; ejercicioName is the upcoming exercise,
     * shown as the title and spoken when the rest ends.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //bloquear la rotacion de la pantalla
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicio0Name = getResources().getString(R.string.barra_m1_2);
        ejercicioName = getResources().getString(R.string.barra_m1_5);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_5);
        // Asset file name, used both to load the animation here and as the gif extra for the
        // detail screen.
        ejercicioGif = "barra_m1_5" + ".gif";
        ejercicioVideo = "hkuK253k2YA";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF asset into memory; if the asset cannot be opened, the exception
            // is swallowed and the screen continues without animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException e) { }

        ImageView imageView = (ImageView) findViewById(R.id.ejer27);
        imageView.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN replaces every opaque pixel of the icon with the red color.
        imageView.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN); //transformar color negro de las imagenes

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_01);

        //Activity_detail
        // Declaramos las variables finales
        final String titulo0 = ejercicioName;
        // Copied into finals so the anonymous click listener can capture them.
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //pasamos las variables al detailActivity
                gifImageView.stopAnimation();
                // Pausing before opening the detail screen stops the countdown instead of letting
                // it finish underneath; on return onStart restarts the GIF, but the countdown
                // waits for the continue button.
                isPaused = true;
                Intent intent = new Intent(Pause_27.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo0);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);

            }
        });
        mBottomBanner = (AdView) findViewById( R.id.av_bottom_banner );
        setUpBottomBanner();

        //texto encima de imagen
        TextView pausa = (TextView) findViewById(R.id.textPausa);
        pausa.setText(R.string.preparate);

        // Holds the voz and pito switches; both default to true when never set.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this); //preferencias con PreferenceActivity

        String time = "10";
        // Parses a fixed string, so duration is 10 and timeLeft below is 10000 ms.
        duration = Integer.parseInt(time);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated so the bar drains from the opposite side as the progress value falls.
        progressBar.setRotation(180); //rotar 180 grados el progressbar
        textView = (TextView) findViewById(R.id.timer);

        // Shared by every spoken cue on this screen, from the pause and continue buttons to the
        // arrows and both onFinish methods.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        long timeLeft = duration * 1000;

        //BUTTON INFO CLASES
        ImageView buttoninfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttoninfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog shows itself from its constructor; the countdown stays paused after
                // it closes.
                DialogInfoGiantSet dialogo1 = new DialogInfoGiantSet(Pause_27.this);

            }
        });
        //BUTTON CLOSE
        ImageView buttonclose = (ImageView) findViewById(R.id.buttonClose);
        buttonclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCerrarRutina dialogo1 = new DialogCerrarRutina(Pause_27.this);

                // The flag is set after the dialog is built, but both run on the UI thread before
                // any later tick, so the timer still stops on its next tick.
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });
        //BUTTON SHARE
        ImageView buttonshare = (ImageView) findViewById(R.id.buttonShare);
        buttonshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Pausing first keeps the countdown from ending while the share chooser is open.
                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");

                startActivity(Intent.createChooser(i, "Share with"));

            }
        });
        //BUTTON CONTINUAR
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because voz defaults to true, speech is on unless the preference was switched
                // off.
                if(sharedPref.getBoolean("voz",true)){// valor true para preferencias y voz, sin preferencias false, texto a voz
                    String str = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(str);
                }

                gifImageView.startAnimation();
                isPaused = false;
                // Both flags must be cleared, or the new timer would cancel itself on its first
                // tick.
                isCanceled = false;

                // Resumes from the last saved tick: pausing with 6400 ms left starts a 6400 ms
                // timer that shows 6 and progress 64.
                long timeLeft = timeRemaining;

                // Instead of resuming the earlier timer, this starts a new one from the saved
                // timeRemaining. The earlier timer is cancelled first, so only one timer runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Ticks every 100 ms, so a pause takes effect within about a tenth of a second.
                countDownTimer = new CountDownTimer(timeLeft, 100) {

                    public void onTick(long millisUntilFinished) {

                        if(isPaused || isCanceled) {

                            cancel();

                        } else {
                            // Seconds are truncated, so 9999 ms displays 9.
                            textView.setText(String.valueOf(millisUntilFinished/1000));
                            // With duration 10 the divisor is 100: 10000 ms gives 100 and 2500 ms
                            // gives 25, the remaining share of the full rest.
                            int i = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(i);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    // Unlike the first timer's onFinish, this one plays no whistle before
                    // announcing the next exercise.
                    public void onFinish() {

                        //voz vuelta a entrenar
                        if (sharedPref.getBoolean("voz", true)) {
                            String str = ejercicioName;
                            ttsManager.initQueue(str);
                        }

                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_27.this, MainActivity27.class);
                        Pause_27.this.startActivity(intent);
                        overridePendingTransition(0, 0);
                        // finishAffinity closes this activity and the ones below it in the task
                        // that share its affinity, so going back from the workout does not return
                        // to this rest screen.
                        finishAffinity();
                    }
                };
                countDownTimer.start();
            }
        });
        //BUTTON PAUSA
        ImageView btnPausa = (ImageView) findViewById(R.id.pausa);
        btnPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Only the flag is set here; the timer notices it on its next tick and cancels
                // itself, and timeRemaining keeps the value to resume from.
                isPaused = true;

                if(sharedPref.getBoolean("voz",true)){// valor true para preferencias y voz, sin preferencias false, texto a voz
                    String str = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(str);
                }

            }
        });
        //SIGUIENTE
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Both flags stop the running timer, so its onFinish cannot open MainActivity27
                // again after this arrow already did.
                isCanceled = true;

                if(sharedPref.getBoolean("voz",true)){
                    String str = ejercicioName;
                    ttsManager.initQueue(str);
                }

                Intent intent = new Intent(Pause_27.this, MainActivity27.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Uses finish rather than finishAffinity, so only this screen is closed and
                // earlier activities stay in the task.
                finish();

            }
        });
        //ANTERIOR
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz",true)){
                    String str = ejercicio0Name;
                    ttsManager.initQueue(str);
                }

                // The previous arrow returns to the preceding exercise's workout screen and speaks
                // that exercise's name.
                Intent intent = new Intent(Pause_27.this, MainActivity26.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });
        // The first countdown, started at the end of onCreate with the full 10000 ms.
        countDownTimer = new CountDownTimer(timeLeft, 100) {  //Guardar el valor en milliseconds return en metodo onTick()

            public void onTick(long millisUntilFinished) {

                // Checked on every tick; once paused or canceled, this timer is dropped for good
                // and the continue button creates its replacement.
                if(isPaused || isCanceled) {

                    cancel();

                } else {

                    textView.setText(String.valueOf(millisUntilFinished/1000));
                    int i = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(i);
                    timeRemaining = millisUntilFinished; //guardado en milliseconds el return en metodo onTick()
                }
            }

            public void onFinish() {

                // pito defaults to true, so the whistle plays unless it was switched off.
                if(sharedPref.getBoolean("pito",true)) { //valor true para prederencias y pitido, sin preferencias false, sin pitido

                    SoundPool.playWhistle(Pause_27.this.getApplicationContext());
                }

                if(sharedPref.getBoolean("voz",true)) { //valor true para preferencias y voz, sin preferencias false, sin voz

                    String str = ejercicioName;
                    ttsManager.initQueue(str);
                }
                // Resets the bar, because the last tick before onFinish can leave a small nonzero
                // value.
                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_27.this, MainActivity27.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finishAffinity();
            }
        };
        countDownTimer.start();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible, so the GIF restarts even when the countdown
        // is paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the animation while the screen is hidden; the countdown is not paused here and
        // keeps running.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour with the exit dialog and pauses the countdown while
        // the dialog is open.
        DialogCerrarRutina dialogo1 = new DialogCerrarRutina(Pause_27.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds the ad request for the test device, loads it into the bottom banner and attaches a
     * listener whose callbacks do nothing.
     */
    private void setUpBottomBanner() {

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
        // findViewById can return null, so each lifecycle forward to the banner is guarded.
        if ( mBottomBanner != null ) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if ( mBottomBanner != null ) {
            // Pauses the banner while the activity is in the background; onResume restarts it.
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if ( mBottomBanner != null ) {
            // Releases the banner when the activity is destroyed.
            mBottomBanner.destroy();
        }
    }


}
