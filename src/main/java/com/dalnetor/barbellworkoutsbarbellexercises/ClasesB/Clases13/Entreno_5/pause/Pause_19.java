/*
 * Runs the 60-second rest screen shown before the exercise opened by MainActivity19. It loads that
 * exercise's title and GIF, then counts down, and when the countdown ends it whistles and/or
 * speaks the exercise name and opens MainActivity19. The countdown and every button share the
 * isPaused, isCanceled and timeRemaining fields. Buttons only flip the flags, the running timer
 * stops itself on its next tick, and the continue button starts a fresh timer from timeRemaining.
 * Previous and next buttons jump straight to MainActivity18 or MainActivity19, and a close dialog,
 * also reached with Back, leaves for Clase13ActivityEntreno5.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.pause;

import android.app.Dialog;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.Clase13ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.DialogInfoClase13Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_19 extends AppCompatActivity {

    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Rest length in seconds; it also scales the progress value, so the bar always starts at 100
     * whatever this is set to.
     */
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Set by every button that leaves or interrupts the screen and cleared only by the continue
     * button; the timer reads it on each tick.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused. It starts at 0, only onTick updates
     * it, and the continue button restarts the countdown from it.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * ejercicio0Name is the previous exercise's name, spoken only by the left button;
     * ejercicioName is spoken on finish and by the right button.
     */
    String ejercicioName, ejercicio0Name;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // CAMBIAR ESTO CADA VEZ QUE SE USA UNA PAUSA
        ejercicio0Name = getResources().getString(R.string.barra_m3_18);
        ejercicioName = getResources().getString(R.string.barra_m3_19);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_19);
        ejercicioGif = "barra_m3_19.gif";
        ejercicioVideo = "y5LfrMt0UP0";
        //----------------------------

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF from assets into memory; if the asset cannot be opened the
            // IOException is swallowed, the view stays empty and the rest of the screen still
            // works.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView ejerc = (ImageView) findViewById(R.id.ejer19);
        ejerc.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN replaces the icon's colour with colorRojo while keeping its transparency.
        ejerc.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_13);

        // Snapshots of the exercise strings passed as extras to the detail screen below.
        final String titulo_ = ejercicioName;
        final String desc_ = ejercicioDesc;
        final String gif_ = ejercicioGif;
        final String video_ = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Pauses the countdown before opening the detail screen; coming back does not
                // resume it, the user must press continue.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Pause_19.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo_);
                intent.putExtra("desc", desc_);
                intent.putExtra("gif", gif_);
                intent.putExtra("video", video_);

                Pause_19.this.startActivity(intent);
            }
        });

        // Bottom Banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView text = (TextView) findViewById(R.id.textPausa);
        text.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Yields 60, so the rest lasts 60 s and the timer below is 60000 ms.
        duration = Integer.parseInt("60");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated so the bar drains in the opposite direction from its default fill.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        // Text to Speech - Voz
        ttsManager = new TTSManager();
        ttsManager.init(this);

        long timer = duration*1000;


        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                // The info dialog opens with the countdown paused; it stays paused until the
                // continue button is pressed.
                new DialogInfoClase13Entreno5(Pause_19.this);
            }
        });

        // COUNTDOWN TIMER
        countDownTimer = new CountDownTimer(timer, 100) {

                public void onTick(long millisUntilFinished) {

                    // Only continue stops the CountDownTimer from outside. Any pause, skip or exit
                    // takes effect here, up to 100 ms after the flag changes.
                    if(isPaused || isCanceled){
                        cancel();
                    }else{
                        // Whole seconds left, truncated: 59950 ms shows 59.
                        textView.setText(String.valueOf(millisUntilFinished/1000));
                        // Maps remaining milliseconds to 0–100: 60000/600 = 100 at the start,
                        // 30000/600 = 50 halfway, and anything under 600 ms gives 0.
                        int progress = (int) (millisUntilFinished/(duration*10));
                        progressBar.setProgress(progress);
                        timeRemaining = millisUntilFinished;
                    }
                }

                public void onFinish() {

                    // Pito
                    if(sharedPref.getBoolean("pito", true)){
                        SoundPool.playWhistle(getApplicationContext());
                    }

                    // Text to Speech - Voz
                    if(sharedPref.getBoolean("voz", true)){
                        String ejercicio_name = ejercicioName;
                        ttsManager.initQueue(ejercicio_name);
                    }

                    progressBar.setProgress(0);

                    Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    // finishAffinity closes this screen together with the activities below it in
                    // the task, so Back from MainActivity19 does not return here.
                    finishAffinity();
                }
            }.start();

        // CERRAR RUTINA
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the close dialog and pauses; closing the dialog without leaving keeps the
                // countdown paused.
                new DialogCerrarRutina();
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // COMPARTIR
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                // Sharing pauses the countdown and nothing resumes it on return except the
                // continue button.
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // CONTINUAR-------------
        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(sharedPref.getBoolean("voz", true)){
                    String weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(weiter);
                }

                // Clears both flags before the new timer starts, otherwise its first tick would
                // cancel it at once.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long timer = timeRemaining;

                // COUNTDOWN TIMER
                if (countDownTimer != null) {
                    // If the old timer has not ticked since the pause, the flags are already false
                    // again, so without this cancel it would keep running alongside the new one
                    // and both would update the same views.
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timer, 100) {

                    public void onTick(long millisUntilFinished) {

                        if(isPaused || isCanceled){
                            cancel();
                        }else{
                            textView.setText(String.valueOf(millisUntilFinished/1000));
                            int progress = (int) (millisUntilFinished/(duration*10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    // When this resumed timer finishes, only the voice preference is read; the
                    // whistle branch of the first timer has no counterpart here.
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String ejercicio_name = ejercicioName;
                            ttsManager.initQueue(ejercicio_name);
                        }

                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();

            }
        });

        // PAUSA---------------------
        ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // The timer stops on its next tick and timeRemaining keeps the value for the
                // continue button.
                isPaused = true;

                if(sharedPref.getBoolean("voz", true)){
                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }
            }
        });

        // LEFT BOTTON-----------------------
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both flags make the countdown cancel at its next tick, so its onFinish does not
                // also open MainActivity19.
                isPaused = true;
                isCanceled = true;

                // Text to Speech - Voz
                if(sharedPref.getBoolean("voz", true)){
                    String ejer = ejercicio0Name;
                    ttsManager.initQueue(ejer);
                }

                // Returns to the previous exercise after announcing its name. Only this screen is
                // finished, unlike the automatic path, which uses finishAffinity.
                Intent intent = new Intent(Pause_19.this, MainActivity18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // RIGHT BUTTON-------------------
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skips the rest of the countdown and goes straight to this exercise, stopping the
                // timer the same way as the left button.
                isPaused = true;
                isCanceled = true;

                // Text to Speech - Voz
                if(sharedPref.getBoolean("voz", true)){
                    String ejer = ejercicioName;
                    ttsManager.initQueue(ejer);
                }

                Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Restarts the GIF each time the screen becomes visible, even while paused; the countdown
        // itself is not restarted here.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();

        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default Back behaviour: shows the close dialog and pauses instead of
        // leaving.
        new DialogCerrarRutina();

        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device before the ad loads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);

        // Both listener callbacks are empty, so ad events change nothing on this screen.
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
        // The null checks let the banner's lifecycle calls run safely even if the view was not
        // found in the layout.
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

    // Destroy ads
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    /**
     * Builds and shows the close-routine dialog entirely from its constructor, so callers only
     * write new DialogCerrarRutina() and keep no reference.
     */
    private class DialogCerrarRutina{

        private DialogCerrarRutina() {

            final Dialog openDialog = new Dialog(Pause_19.this);
            openDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so Back or an outside tap dismisses it like the close icon, again
            // leaving the countdown paused.
            openDialog.setCancelable(true);
            // Transparent window background so only the dialog layout's own shape is visible.
            openDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            openDialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = (ImageView) openDialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) openDialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) openDialog.findViewById(R.id.buttonContinuar);

            // Only dismisses; it does not clear isPaused, so the countdown stays stopped until the
            // screen's continue button.
            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Marks the countdown cancelled so it stops at its next tick, then ends this
                    // screen and opens Clase13ActivityEntreno5.
                    isCanceled = true;

                    Pause_19.this.finish();
                    Intent intent = new Intent(Pause_19.this.getApplicationContext(), Clase13ActivityEntreno5.class);
                    startActivity(intent);
                }
            });

            // Like the close icon it only dismisses the dialog; despite its label it does not
            // resume the countdown.
            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDialog.dismiss();
                }
            });

            openDialog.show();

        }

    }

}
