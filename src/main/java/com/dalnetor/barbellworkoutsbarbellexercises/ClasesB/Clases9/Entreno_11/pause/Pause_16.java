/*
 * Runs the 60-second rest countdown shown before one exercise of a workout, with that exercise's
 * title, looping GIF, a progress bar and a banner ad. onCreate loads the exercise strings, wires
 * every button and starts the first timer. Pause, info, share, close and back only set isPaused;
 * the timer itself stops on its next tick, leaving timeRemaining as the point to resume from, and
 * continuar builds a new timer from that value. When a timer finishes, or the right arrow is
 * tapped, MainActivity16 opens; the left arrow opens MainActivity15, and the close dialog returns
 * to Clase9ActivityEntreno11.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.Clase9ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.DialogInfoClase9Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_16 extends AppCompatActivity {
    /**
     * Created and initialised in onCreate; every spoken cue (pause, resume, exercise names) goes
     * through its initQueue, and only when the "voz" preference is not false.
     */
    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    private TextView textView;
    /**
     * Rest length in seconds, fixed at 60 in onCreate; the timers and the progress formula both
     * depend on it.
     */
    private int duration;
    /**
     * Read by each tick: once true, the running timer cancels itself on its next tick instead of
     * updating the screen, so setting this flag is how every button stops the countdown.
     */
    private boolean isPaused= false;
    /**
     * Set by the arrow buttons and the exit action so a timer stops on its next tick even if the
     * pause state is later cleared.
     */
    private boolean isCanceled= false;
    /**
     * Milliseconds left at the last tick that ran; continuar starts its new timer from this value,
     * so it stays 0 until at least one tick has run.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;
    /**
     * Plain strings fixed in onCreate: ejercicio0Name is spoken when moving back, ejercicioName is
     * the title and is spoken when moving forward; the GIF asset name and video id are passed on
     * to the detail screen.
     */
    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;

    /**
     * Sent to AdRequest.Builder.addTestDevice when the banner is requested in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Portrait is forced for this screen only.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m9_6);
        ejercicioName = getResources().getString(R.string.barra_m9_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_7);
        ejercicioGif = "barra_m9_7.gif";
        ejercicioVideo = "SMvzBHcu_UI";

        //Titulo
        TextView titu = (TextView) findViewById(R.id.titulo);
        titu.setText(ejercicioName);

        //Load the exercise GIF from assets
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole GIF asset is read into memory because GifImageView takes a byte array; if the
        // asset cannot be opened the exception is swallowed and the view shows no animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        ImageView bte = findViewById(R.id.ejer16);
        bte.setImageResource(R.drawable.ic_ejercicios);
        bte.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView bt = findViewById(R.id.image);
        bt.setImageResource(R.drawable.clases_b_09);

        // Final copies so the anonymous click listener below can capture them.
        final String titu1 = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        LinearLayout btnInfo = (LinearLayout) findViewById(R.id.info);
        btnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops the GIF and sets the pause flag before leaving, so the countdown cancels
                // on its next tick and does not move on while the detail screen is open.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_16.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu1);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView text = (TextView) findViewById(R.id.textPausa);
        text.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String duracion = "60";
        // Parses a constant, so duration is always 60 here; the stored preferences are used only
        // for the whistle and voice switches.
        duration= Integer.parseInt(duracion);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar visibly shrinks in the opposite direction as progress
        // falls toward 0.
        progressBar.setRotation(180);
        textView = (TextView)findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 60 × 1000 = 60000 ms for the first timer.
        final long millisInFuture = duration * 1000;

        ImageView buttonInfoD = findViewById(R.id.buttonInfoClases);
        buttonInfoD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase9Entreno11(Pause_16.this);
            }
        });

        // The onTick and onFinish overrides below are built with the full 60000 ms and 100 as the
        // second argument.
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if(isPaused || isCanceled){
                    cancel();
                } else {
                    textView.setText("" + (millisUntilFinished / 1000));
                    // Maps the remaining time onto 0–100: 60000 / (60 × 10) = 100 at the start,
                    // 30000 / 600 = 50 halfway, and 0 at the end.
                    int progress = (int) (millisUntilFinished/ (duration * 10));
                    progressBar.setProgress(progress);
                    // Saved on each tick so a later continuar can resume from the last value
                    // shown.
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                // The whistle and voice cues default to on; each is skipped only if its preference
                // key holds false.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String saySomething = ejercicioName;
                    ttsManager.initQueue(saySomething);
                }

                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                // finishAffinity closes this activity and the ones below it in the task with the
                // same affinity, so back from MainActivity16 does not return to this rest screen.
                finishAffinity();
            }
        }.start();

        //Boton cerrar (cerrar la rutina)
        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Creating the dialog object is enough to show it, because its constructor calls
                // show().
                new DialogCerrarRutina(Pause_16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Boton compartir

        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        //Boton continuar
        ImageView buttonContinuar = findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            // Clears both flags and restarts the GIF, then replaces the timer with a new one that
            // starts from timeRemaining.
            public void onClick(View p0) {
                if(sharedPref.getBoolean("voz",true)) {
                    String saySomething = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(saySomething);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // If "continuar" is pressed without a pause, the old timer is cancelled before the
                // new one starts, so only one runs.
                long progress = timeRemaining ;

                // Cancelling first guarantees that only one timer updates the screen when
                // continuar is pressed while the old timer is still running.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(progress, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if(isPaused || isCanceled){
                            cancel();
                        } else {
                            textView.setText("" + (millisUntilFinished / 1000));
                            // Still divides by duration × 10 rather than by the resumed length, so
                            // the bar keeps the 60-second scale: resuming at 30000 ms shows 50,
                            // not 100.
                            int progress = (int) (millisUntilFinished/ (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    // Same hand-off as the first timer's onFinish, but it speaks only the exercise
                    // name, with no whistle.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String saySomething = ejercicioName;
                            ttsManager.initQueue(saySomething);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                        startActivity(intent);
                        overridePendingTransition(0,0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        //Boton pausa
        ImageView pause = (ImageView) findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only stops the GIF and sets the flag; the countdown halts on its next tick, and
                // timeRemaining keeps the last value for continuar.
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String saySomething = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(saySomething);
                }
            }
        });

        //Boton izquierda
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set so the running timer cancels on its next tick and never
                // reaches onFinish, which would otherwise open MainActivity16 as well.
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz",true)) {
                    String saySomething = ejercicio0Name;
                    ttsManager.initQueue(saySomething);
                }

                Intent intent;
                intent = new Intent(Pause_16.this, MainActivity15.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                // Only this activity is finished here, unlike the finishAffinity used when the
                // countdown ends.
                finish();
            }
        });

        //Boton derecha

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz",true)) {
                    String saySomething = ejercicioName;
                    ttsManager.initQueue(saySomething);
                }
                // Skips the rest of the countdown and opens the same screen the timer would open
                // at the end.
                Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });
    }

    //Called when the Activity becomes visible.
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the screen, so the GIF animates again even while the countdown
        // is paused.
        gifImageView.startAnimation();
    }

    //Called when the Activity is no longer visible.
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: the activity stays open, the dialog appears and the
        // countdown is paused.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //CERRAR PANTALLA
    private class DialogCerrarRutina {

        /**
         * Builds and shows a borderless dialog with a transparent background; dismissing it with
         * either close button leaves isPaused true, so the countdown stays stopped until continuar
         * is pressed.
         */
        private DialogCerrarRutina(final Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar= (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir= (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar= (Button) dialog.findViewById(R.id.buttonContinuar);

            //CERRAR
            cerrar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            //SALIR
            salir.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                        // isCanceled stops any timer still running so it cannot fire onFinish
                        // after the activity is gone; Clase9ActivityEntreno11 is then started in
                        // its place.
                        isCanceled = true;
                        finish();
                        startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno11.class));

                }
            });

            //CONTINUAR
            continuar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    private void setUpBottomBanner() {
        // Requests the bottom banner ad with the test-device id; the listener callbacks below are
        // empty, so load and close events trigger nothing.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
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
        // Forwards each lifecycle step to the AdView; the null check covers a callback arriving
        // before onCreate has set mBottomBanner.
        if (mBottomBanner != null)
            mBottomBanner.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null)
            mBottomBanner.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null)
            mBottomBanner.destroy();
    }
}
