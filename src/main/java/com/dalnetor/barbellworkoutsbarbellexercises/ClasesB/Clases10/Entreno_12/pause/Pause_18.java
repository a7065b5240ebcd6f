/*
 * Runs a 60-second rest screen before the next exercise, showing that exercise's name, looping GIF
 * and a countdown in text and a progress bar. When the countdown ends it announces the exercise
 * and opens MainActivity18. The listeners and the timers share three fields: isPaused, isCanceled
 * and timeRemaining. Pausing actions set a flag, which makes the running timer cancel itself on
 * its next tick, and the continue button builds a fresh timer from timeRemaining. The left and
 * right buttons jump to MainActivity17 or MainActivity18, and the close dialog can leave for
 * Clase10ActivityEntreno12. The ad banner is paused, resumed and destroyed along with the
 * activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.Clase10ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.DialogInfoClase10Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_18 extends AppCompatActivity {

    /**
     * Created and initialised in onCreate; every spoken prompt goes through initQueue and only
     * when the "voz" preference is true, which it is by default when the key is absent.
     */
    private TTSManager ttsManager = null;

    /**
     * Default shared preferences; only the boolean keys "pito" (whistle) and "voz" (speech) are
     * read, both treated as true when missing.
     */
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;

    private TextView textView;

    private ProgressBar progressBar;
    /**
     * Set by the pause, info, share and close buttons and by back; every tick checks it, and only
     * the continue button clears it.
     */
    private boolean isPaused = false;
    /**
     * Set by the left and right buttons and by the dialog's exit button; it stops the timer the
     * same way isPaused does and is also cleared only by continue.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran unpaused; the continue button restarts the
     * countdown from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    /**
     * Rest length in seconds; sets the timer's total length and the divisor that scales progress.
     */
    private int duration;

    private AdView mBottomBanner;
    /**
     * Sent to addTestDevice when the banner's ad request is built.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    /**
     * Spoken by the left button before going to MainActivity17; here it is loaded from the same
     * string resource as ejercicioName.
     */
    String ejercicio0Name;
    String  ejercicioName;
    String  ejercicioDesc;
    String   ejercicioGif;
    String   ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        ejercicio0Name = getResources().getString(R.string.barra_m3_7);
                
        ejercicioName = getResources().getString(R.string.barra_m3_7);
        ejercicioDesc = getResources().getString(R.string. Desc_barra_m3_7);
        // Asset file name, used both to load the GIF below and as the "gif" extra for the detail
        // screen.
        ejercicioGif = "barra_m3_7.gif";
        ejercicioVideo = "0DKT1f5h0wM";
                
        TextView titulo;
        titulo = (TextView)findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // Reads the whole asset into memory because GifImageView takes a byte array; on
        // IOException the view is left without an animation and the screen carries on.
        try {
            InputStream in = getAssets().open(ejercicioGif);
            byte[] gifByteArray = IOUtils.toByteArray(in);
            gifImageView.setBytes(gifByteArray);
            gifImageView.startAnimation();
        } catch (IOException ioex) {}

        ImageView ejer;
        ejer = (ImageView)findViewById(R.id.ejer18);
        ejer.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape from its alpha channel and replaces every visible pixel
        // with colorRojo.
        ejer.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView imagenControl;
        imagenControl = (ImageView)findViewById(R.id.image);

        imagenControl.setImageResource(R.drawable.clases_b_10);
                
        // Final copies so the anonymous click listener below can capture them.
        final String titulo_aqui = ejercicioName;
        final String desc_aqui = ejercicioDesc;
        final String gif_aqui = ejercicioGif;
        final String video_aqui = ejercicioVideo;
        
        LinearLayout videos = (LinearLayout) findViewById(R.id.info);
        // Stops the GIF and sets isPaused, so the countdown cancels on its next tick, then opens
        // DetailActivityClases with the extras titulo, desc, gif and video. Coming back does not
        // resume the timer; the continue button must be pressed.
        videos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i= new Intent(Pause_18.this, DetailActivityClases.class);
                i.putExtra("titulo", titulo_aqui);
                i.putExtra("desc", desc_aqui);
                i.putExtra("gif", gif_aqui);
                i.putExtra("video", video_aqui);

                startActivity(i);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textView2 = (TextView) findViewById(R.id.textPausa);
        textView2.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Fixed rest length, parsed from a string into 60 seconds.
        String getValue = "60";
        duration = Integer.parseInt(getValue);

        progressBar =  (ProgressBar) findViewById(R.id.progressBar);
        // Turned 180 degrees so the bar is drawn mirrored, with its filled part on the opposite
        // side from the default.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 60 × 1000 = 60,000 ms for the first countdown.
        long time = duration * 1000;

        ImageView btnVideo = (ImageView)findViewById(R.id.buttonInfoClases);
        // Pauses the countdown like the info layout does and constructs DialogInfoClase10Entreno12
        // for this activity.
        btnVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                DialogInfoClase10Entreno12 dialogInfoClase10Entreno12 = new DialogInfoClase10Entreno12(Pause_18.this);
            }
        });


        // Cuenta atrás que pasa al siguiente ejercicio al terminar
        countDownTimer = new CountDownTimer(time, 100) {
            // Called every 100 ms interval.
            @Override
            public void onTick(long millisUntilFinished) {
                // Views and timeRemaining change only while both flags are clear; otherwise the
                // timer cancels itself, leaving the last shown values frozen.
                if  (!isPaused && !isCanceled ) {

                    // Integer division floors the seconds, so 59,999 ms shows "59".
                    textView.setText("" + millisUntilFinished / 1000 );

                    // Divides by duration × 10 = 600, giving a 0–100 scale: 60,000 ms gives 100,
                    // 30,000 ms gives 50, 599 ms gives 0.
                    int progress = (int) (millisUntilFinished / (duration * 10 ));
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;
                } else {
                    this.cancel();
                }
            }
            @Override
            public void onFinish() {
                // At the end it whistles if "pito" is set and speaks the upcoming exercise's name
                // if "voz" is set.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String str = ejercicioName;
                    ttsManager.initQueue(str);
                }
                progressBar.setProgress(0);

                // Opens the exercise screen without a transition animation; finishAffinity then
                // finishes this activity and the ones below it in the task that share its
                // affinity.
                Intent mainIntent = new Intent(Pause_18.this, MainActivity18.class);
                Pause_18.this.startActivity(mainIntent);

                Pause_18.this.overridePendingTransition(0, 0);
                finishAffinity();
            }
        };
        // The first countdown starts straight away from onCreate.
        countDownTimer.start();

        ImageView buttonClose = (ImageView)findViewById(R.id.buttonClose);
        // Opens the confirm-exit dialog and pauses the GIF and countdown while it is shown.
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_18.this);

                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView)findViewById(R.id.buttonShare);
        // Pauses, then offers the store page link as plain text through the system chooser.
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        ImageView continuar = (ImageView)findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Resuming speaks the resume prompt, restarts the GIF and clears both flags before
                // the new timer's first tick checks them.
                if (sharedPref.getBoolean("voz", true)) {
                    String str = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(str);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Each press cancels any countdown still running and starts a new one from
                // timeRemaining, so only one timer updates the views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Starts from timeRemaining; for example, paused at 42,300 ms, the new timer runs
                // 42,300 ms and its first tick sets progress to about 42,300 / 600 = 70.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if  (!isPaused && !isCanceled) {

                            textView.setText("" + millisUntilFinished / 1000 );

                            int progress = (int) (millisUntilFinished / (duration * 10 ));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;

                        } else {
                            this.cancel();
                        }
                    }
                    // Speaks the exercise name if "voz" is set, then goes to MainActivity18 the
                    // same way the first timer's onFinish does.
                    @Override
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String str = ejercicioName;
                            ttsManager.initQueue(str);
                        }
                        progressBar.setProgress(0);

                        Intent mainIntent = new Intent(Pause_18.this, MainActivity18.class);
                        Pause_18.this.startActivity(mainIntent);

                        Pause_18.this.overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                };
                countDownTimer.start();
            }
        });

        ImageView pause = (ImageView)findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The running timer notices isPaused on its next tick, within about 100 ms, and
                // cancels itself; the pause prompt is spoken if "voz" is set.
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String str = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(str);
                }
            }
            });


        ImageView anterior = (ImageView)findViewById(R.id.left);
        anterior.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Setting both flags stops this screen's timer before leaving; the previous
                // exercise's name is spoken and MainActivity17 opens. Only this activity is
                // finished here, not the whole affinity.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String str = ejercicio0Name;
                    ttsManager.initQueue(str);
                }
                Intent mainIntent = new Intent(Pause_18.this, MainActivity17.class);
                Pause_18.this.startActivity(mainIntent);
                Pause_18.this.overridePendingTransition(0, 0);
                finish();

            }
        });

        ImageView siguiente = (ImageView)findViewById(R.id.right);
        siguiente.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Skips the rest of the pause: it stops the timer, speaks the upcoming exercise's
                // name and opens MainActivity18 at once.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String str = ejercicioName;
                    ttsManager.initQueue(str);
                }

                Intent mainIntent = new Intent(Pause_18.this, MainActivity18.class);
                Pause_18.this.startActivity(mainIntent);
                Pause_18.this.overridePendingTransition(0, 0);
                finish();

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible, whether or not isPaused is set.
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


    @Override
    public void onBackPressed() {
        // Back does not leave directly; it shows the same confirm dialog as the close button and
        // pauses the countdown.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_18.this);

        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void setUpBottomBanner() {
        // Builds a request with DEVICE_ID registered as a test device and loads it into the bottom
        // banner; both listener callbacks do nothing.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {}

            @Override
            public void onAdLoaded() {
            }

        });

    }

    @Override
    public void onResume(){
        super.onResume();
        // The null checks cover lifecycle calls that may run when the banner was not found in the
        // layout.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause(){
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
     * Builds and shows its dialog inside the constructor, so creating an instance is enough to
     * display it. The close and continue buttons only dismiss it, leaving the countdown paused
     * until the screen's continue button is pressed. The exit button sets isCanceled, finishes
     * this screen and opens Clase10ActivityEntreno12.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so the back key also dismisses the dialog, with the same effect as the
            // close button.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                      dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Setting isCanceled keeps any still-running timer from reaching onFinish and
                    // opening the next exercise after this screen has finished.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno12.class));
                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }
}
