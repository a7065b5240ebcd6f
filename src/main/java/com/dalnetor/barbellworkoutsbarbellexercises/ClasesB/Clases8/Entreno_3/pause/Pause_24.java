/*
 * Runs a ten-second get-ready countdown before one exercise, showing its title, an animated GIF
 * read from assets, a progress bar and a banner ad. A CountDownTimer ticking every 100 ms updates
 * the seconds text and the bar. Pausing works by setting isPaused or isCanceled, which makes the
 * next tick cancel the timer, while timeRemaining keeps the last ticked time so the continue
 * button can start a fresh timer from there. When a timer finishes it may whistle and speak the
 * title, then opens MainActivity24 and calls finishAffinity. The arrow buttons jump straight to
 * MainActivity23 or MainActivity24, and the close dialog can leave for Clase8ActivityEntreno3.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.Clase8ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.workouts.MainActivity24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_24 extends AppCompatActivity {

    /**
     * Test device identifier added to the AdRequest built in setUpBottomBanner, so that device is
     * served test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Set once in onCreate; titulo is spoken when moving forward to MainActivity24, titulo_next
     * when the left arrow goes to MainActivity23.
     */
    String titulo;
    String titulo_next;
    String desc;
    String gif;
    String video;

    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;

    /**
     * Countdown length in seconds; onTick also uses it to scale the progress value.
     */
    private int duration ;

    private SharedPreferences sharedPref;

    /**
     * Read by every onTick: if either is true the running timer cancels itself on its next tick
     * rather than being cancelled here. isCanceled is set only by the two arrows and the dialog's
     * exit button.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last unpaused tick; the continue button restarts the countdown from
     * this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_giantset);

        titulo_next = getResources().getString(R.string.barra_m3_21);
        titulo = getResources().getString(R.string.barra_m3_5);
        desc = getResources().getString(R.string.Desc_barra_m3_5);
        gif = "barra_m3_5.gif";
        video = "_aokq5sk1fw";

        TextView tv = findViewById(R.id.titulo);
        tv.setText(titulo);

        //Gif view
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        InputStream inputStream;
        // If the asset cannot be opened or read, the exception is swallowed and the GIF view stays
        // empty while the rest of the screen still works.
        try {
            inputStream = getAssets().open(gif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {}

        ImageView ejer24 = findViewById(R.id.ejer24);
        ejer24.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape and replaces its colours with the red tint.
        ejer24.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), android.graphics.PorterDuff.Mode.SRC_IN);

        ImageView foto = findViewById(R.id.image);
        foto.setImageResource(R.drawable.clases_b_08);


        // Final copies for the info listener below; they hold the values these fields had at this
        // point.
        final String title = titulo;
        final String descr = desc;
        final String visual = gif;
        final String video_yt = video;

        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();

                // Stops the countdown on its next tick while the detail screen is open; returning
                // does not restart it, only the continue button does.
                isPaused = true;

                Intent detail;
                detail = new Intent(Pause_24.this, DetailActivityClases.class);
                detail.putExtra("titulo", title);
                detail.putExtra("desc", descr);
                detail.putExtra("gif", visual);
                detail.putExtra("video", video_yt);

                startActivity(detail);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView text = (TextView) findViewById(R.id.textPausa);
        text.setText (R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed at 10 seconds, so milisInFuture below is 10 * 1000 = 10000.
        duration = Integer.parseInt ("10")  ;
        this.progressBar = (ProgressBar)this.findViewById(R.id.progressBar);
        // Turning the bar by 180 degrees flips it, so its fill shrinks toward the opposite side as
        // progress falls.
        this.progressBar.setRotation(180);
        this.textView = (TextView)this.findViewById(R.id.timer);

        this.ttsManager = new TTSManager();
        this.ttsManager.init(this);

        long milisInFuture = this.duration * 1000;

        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();

                isPaused = true;
                new DialogInfoGiantSet(Pause_24.this);
            }
        });

        // Ticks every 100 ms; the same tick logic is repeated in the timer built by the continue
        // button.
        countDownTimer = new CountDownTimer(milisInFuture, 100) {
            public void onTick(long millisUntilFinished) {
                if(!isPaused && !isCanceled){
                    textView.setText ( String.valueOf(millisUntilFinished / 1000) );
                    // Dividing by duration * 10 (100 for 10 s) maps the remaining time onto 100
                    // down to 0: with 7350 ms left the text shows 7 and progress is 73.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;

                }else{
                    // Cancels only this timer instance; the countdown can resume only through the
                    // new timer that the continue button builds.
                    cancel();
                }

            }
            public void onFinish() {
                // Both the "pito" and "voz" preferences default to true when unset, so the whistle
                // and speech are on unless turned off.
                if(sharedPref.getBoolean ("pito",true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if(sharedPref.getBoolean ("voz",true)){
                    String tts = titulo;
                    ttsManager.initQueue(tts);
                }
                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_24.this, MainActivity24.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                // finishAffinity also closes the activities below this one in the task that share
                // its affinity, so going back from the next screen does not return here.
                finishAffinity();

            }
        }.start();


        ImageView close = findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's close and continue buttons only dismiss it, so the countdown stays
                // paused until the continue icon on the screen is tapped.
                new DialogCerrarRutina(Pause_24.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Share
        ImageView share = findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // Sharing pauses the countdown the same way as the info and pause buttons.
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);

                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        //Continuar
        ImageView seguir = findViewById(R.id.continuar);
        seguir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Speech, when enabled, announces the resume before the timer restarts.
                if(sharedPref.getBoolean("voz",true)){
                    String tts = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(tts);
                }

                gifImageView.startAnimation();

                // Both flags must be cleared before the new timer starts, otherwise its first tick
                // would cancel it straight away.
                isPaused = false;
                isCanceled = false;

                long milisInFuture = timeRemaining;
                // Cancelling any earlier timer means repeated taps leave only one timer running
                // toward onFinish, each restart using the latest timeRemaining.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(milisInFuture, 100) {
                    public void onTick(long millisUntilFinished) {
                        if(!isPaused && !isCanceled){
                            textView.setText ( String.valueOf(millisUntilFinished / 1000) );
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;

                        }else{
                            cancel();
                        }

                    }
                    // Unlike the first timer's onFinish, this one plays no whistle, only the
                    // optional speech.
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String tts = titulo;
                            ttsManager.initQueue(tts);
                        }
                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_24.this, MainActivity24.class);
                        startActivity(intent);
                        overridePendingTransition(0,0);
                        finishAffinity();
                    }
                }.start();

            }
        });

        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // Only sets the flag; the running timer cancels itself on its next tick, and
                // timeRemaining keeps the point to resume from.
                isPaused = true;

                if(sharedPref.getBoolean ("voz",true)){
                    String tts = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(tts);
                }
            }
        });

        ImageView flechaIzq = findViewById(R.id.left);
        flechaIzq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                // Setting both flags means any further tick of the countdown cancels it instead of
                // running on to its onFinish and opening MainActivity24.
                isCanceled = true;

                if(sharedPref.getBoolean ("voz",true)) {
                    String tts = titulo_next;
                    ttsManager.initQueue(tts);
                }

                Intent intent = new Intent(Pause_24.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                // Uses finish() rather than finishAffinity, so earlier activities in the task stay
                // on the stack.
                finish();

            }
        });

        ImageView Derecha = findViewById(R.id.right);
        Derecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean ("voz",true)) {
                    String tts = titulo;
                    ttsManager.initQueue(tts);
                }

                Intent intent = new Intent(Pause_24.this, MainActivity24.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animates only while the activity is visible; onStop halts it again.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        // Back does not leave the screen; it opens the close dialog and pauses the countdown
        // instead.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();

        isPaused = true;

    }

    /**
     * Builds and shows a confirm dialog from its constructor; callers keep no reference to it. As
     * an inner class, its listeners reach the activity's isCanceled, finish and startActivity.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or a tap outside dismisses it like the close button, leaving the
            // countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            final ImageView close = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            final Button exit = (Button) dialog.findViewById(R.id.buttonSalir);
            final Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // If button is clicked, close the custom dialog
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Stops the countdown at its next tick, closes this screen and opens
                    // Clase8ActivityEntreno3.
                    isCanceled = true;
                    finish();
                    Intent intent2 = new Intent(getApplicationContext(), Clase8ActivityEntreno3.class);
                    startActivity(intent2);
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

    private void setUpBottomBanner() {

        // The request is marked for the test device and loaded at once; both listener callbacks
        // are empty, so load and close events have no effect.
        final AdRequest request = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(request);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {}

            @Override
            public void onAdClosed() {}
        });
    }

    /**
     * Forwards the lifecycle to the banner; the null check skips the call when findViewById found
     * no banner view.
     */
    public void onResume() {
        super.onResume();

        if (mBottomBanner != null){mBottomBanner.resume(); }

    }

    /**
     * Pauses the banner while the activity is in the background; the countdown is not paused here.
     */
    public void onPause() {
        super.onPause();

        if (mBottomBanner != null){mBottomBanner.pause(); }

    }

    /**
     * Releases the banner's resources when the activity is destroyed.
     */
    public void onDestroy() {
        super.onDestroy();

        if (mBottomBanner != null){ mBottomBanner.destroy(); }

    }
}
