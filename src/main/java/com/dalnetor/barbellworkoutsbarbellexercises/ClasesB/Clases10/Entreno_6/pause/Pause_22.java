/*
 * Runs a 60-second rest countdown before an exercise in a workout sequence, showing that
 * exercise's title and animated GIF and opening MainActivity22 when time runs out. Button handlers
 * and the timer share the isPaused, isCanceled and timeRemaining fields: handlers set the flags,
 * and each timer tick reads them and cancels itself if either is set. The continue button builds a
 * new timer from timeRemaining, so pausing and resuming depends on the last tick having stored it.
 * The "pito" and "voz" preferences decide whether a whistle plays and whether text is spoken at
 * each step.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.Clase10ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.DialogInfoClase10Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_22 extends AppCompatActivity {
    /**
     * Rest length in seconds; it sets both the timer's start value and the divisor for the
     * progress bar.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Set by every handler that stops the countdown; the running timer reads it on its next tick
     * and cancels itself.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that was not cancelled; the continue button starts its
     * new timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    String ejercicio0Name, ejercicioName, ejercicioVideo, ejercicioGif, ejercicioDesc;

    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // ejercicio0Name is spoken when moving back to MainActivity21, and ejercicioName is the
        // title shown and the text spoken when moving on to MainActivity22.
        ejercicio0Name = getResources().getString(R.string.barra_m8_10);
        ejercicioName = getResources().getString(R.string.barra_m8_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_8);
        ejercicioGif ="barra_m8_8.gif";
        ejercicioVideo = "ZtCjsJIunA4";


        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // The GIF is read from assets as a byte array; if opening or reading it fails, the
        // exception is ignored and the view simply shows no animation.
        try {
            byte[] bytes = IOUtils.toByteArray(this.getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {

        }

        ImageView ejercicio0 = (ImageView) findViewById(R.id.ejer22);
        ejercicio0.setImageResource(R.drawable.ic_ejercicios);
        ejercicio0.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView imagen = (ImageView) findViewById(R.id.image);
        imagen.setImageResource(R.drawable.clases_b_10);

        // Final copies are taken so the anonymous listener can put them in the Intent extras for
        // the detail screen.
        final String titulo2 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        final LinearLayout clickMe = (LinearLayout) findViewById(R.id.info);
        clickMe.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opening the detail screen pauses the countdown, which only restarts when the
                // continue button is pressed.
                Pause_22.this.gifImageView.stopAnimation();
                Pause_22.this.isPaused = true;
                Intent intent = new Intent(Pause_22.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo2);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        //LISTA BANNER
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(Pause_22.this);

        // 60 seconds, so the timer below starts at 60 * 1000 = 60000 ms.
        duration = Integer.parseInt("60");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // Rotating the bar by 180 degrees flips it, so the shrinking progress value also appears
        // flipped on screen.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);


        long i =  duration * 1000;

        //INFO CLASES

        final ImageView cerrarDialog = (ImageView) findViewById(R.id.buttonInfoClases);
        cerrarDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Pause_22.this.gifImageView.stopAnimation();
                Pause_22.this.isPaused = true;
                // Creating the dialog object is enough to show it; the countdown stays paused
                // after it closes.
                new DialogInfoClase10Entreno6(Pause_22.this);
            }
        });

        // Ticks arrive every 100 ms; start() is called straight away, so the countdown begins as
        // soon as the screen is created.
        countDownTimer = new CountDownTimer(i, 100) {
            public void onTick(long millisUntilFinished) {

                // Pausing does not stop the timer directly; it stops here on the first tick after
                // a flag is set, leaving timeRemaining at the previous tick's value.
                if(isPaused || isCanceled){
                    cancel();
                }
                else{
                    textView.setText(String.valueOf(millisUntilFinished/1000));
                    // Divides by duration * 10 to get a 0 to 100 scale: with duration 60 the
                    // divisor is 600, so 60000 ms gives 100 and 30000 ms gives 50.
                    int seconds = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(seconds);
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                // Both preferences default to true when they have never been saved.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String speak = ejercicioName;
                    ttsManager.initQueue(speak);
                }
                progressBar.setProgress(0);
                // finishAffinity() after starting the next screen closes this activity and those
                // below it in the task, so back does not return to the rest screen.
                Intent it = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(it);
                overridePendingTransition(0, 0);
                finishAffinity();

            }

        }.start();

        final ImageView cerrar = (ImageView) findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is shown before the pause flag is set; the flag only takes effect on
                // the timer's next tick either way.
                new DialogCerrarRutina(Pause_22.this);
                Pause_22.this.gifImageView.stopAnimation();
                Pause_22.this.isPaused = true;

            }
        });

        final ImageView compartir = (ImageView) findViewById(R.id.buttonShare);
        compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Pause_22.this.gifImageView.stopAnimation();
                Pause_22.this.isPaused = true;

                // Opens the system share chooser with a plain-text store link; the countdown stays
                // paused afterwards.
                Intent intent= new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                String shareBody= "https://play.google.com/store/apps/details?"+ "id=com.dalnetor.barbellworkoutsbarbellexercises";
                intent.putExtra(android.content.Intent.EXTRA_TEXT,shareBody);
                startActivity(Intent.createChooser(intent,"Share with"));

            }
        });

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Speaks a resume phrase, restarts the animation and clears both flags before
                // creating a new timer, so the new timer does not cancel itself on its first tick.
                if (sharedPref.getBoolean("voz", true)) {
                    String speak = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(speak);
                }
                Pause_22.this.gifImageView.startAnimation();
                Pause_22.this.isPaused = false;
                isCanceled = false;

                // The resumed timer starts from the last stored tick value rather than from the
                // full duration.
                long timeRemaining2 = timeRemaining;


                // Each resume builds a fresh timer; one that is already running is cancelled
                // first, so only one can reach onFinish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer, with the same 0 to 100 progress scale based
                // on the full duration, so the bar resumes from where it stopped.
                countDownTimer = new CountDownTimer(timeRemaining2, 100) {

                    public void onTick(long millisUntilFinished2) {

                        if(isPaused || isCanceled){
                            cancel();
                        }
                        else{
                            textView.setText(String.valueOf(millisUntilFinished2/1000));
                            int seconds = (int) (millisUntilFinished2 / (duration * 10));
                            progressBar.setProgress(seconds);
                            timeRemaining = millisUntilFinished2;
                        }
                    }

                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String speak = ejercicioName;
                            ttsManager.initQueue(speak);
                        }
                        progressBar.setProgress(0);

                        Intent it = new Intent(Pause_22.this, MainActivity22.class);
                        startActivity(it);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }

                }.start();

            }
        });


        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Pause_22.this.gifImageView.stopAnimation();
                // Only sets the flag; the running timer cancels itself on its next tick, and
                // timeRemaining keeps the value the continue button resumes from.
                Pause_22.this.isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String speak = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(speak);
                }

            }
        });


        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are set so the current timer cancels itself and cannot reach onFinish
                // and open MainActivity22 after navigating away.
                Pause_22.this.isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String speak = ejercicio0Name;
                    ttsManager.initQueue(speak);
                }

                // Goes back to MainActivity21 and closes only this activity with finish(), unlike
                // the finishAffinity() call when the timer runs out.
                Intent it = new Intent(Pause_22.this, MainActivity21.class);
                startActivity(it);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Skips the rest of the countdown and goes straight to MainActivity22, speaking
                // the same name the timer's finish would speak.
                Pause_22.this.isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String speak = ejercicioName;
                    ttsManager.initQueue(speak);
                }
                Intent it = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(it);
                overridePendingTransition(0, 0);
                finish();

            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();

        // The animation restarts whenever the activity becomes visible again, even if the
        // countdown is still paused.
        gifImageView.startAnimation();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Stops the GIF while the activity is not visible; onStart starts it again.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never closes the screen directly; it shows the exit
        // dialog and pauses the countdown.
        new DialogCerrarRutina(Pause_22.this);
         Pause_22.this.gifImageView.stopAnimation();
        Pause_22.this.isPaused = true;

    }

    /**
     * Builds and shows an exit-confirmation dialog in its constructor; the instance is not kept
     * and is not used after creation.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Tapping outside or pressing back dismisses the dialog, with the same result as its
            // close and continue buttons.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            final ImageView cerrarDialog = (ImageView) dialog.findViewById(R.id.buttonCerrar);


            final Button salirDialog = (Button) dialog.findViewById(R.id.buttonSalir);
            final Button continuarDialog = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrarDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Leaving sets isCanceled so the paused timer cannot restart, then finishes this
            // screen and opens the routine's overview activity.
            salirDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Pause_22.this.isCanceled = true;
                    Pause_22.this.finish();
                    Pause_22.this.startActivity(new Intent(
                            getApplicationContext(),
                            Clase10ActivityEntreno6.class));
                }
            });

            // Only closes the dialog; the countdown stays paused until the continue button on the
            // main screen is pressed.
            continuarDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });

            dialog.show();

        }

    }

    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device; the ad loads asynchronously, and the
        // listener callbacks do nothing.
        AdRequest adRequest =
                new AdRequest.Builder().
                        addTestDevice(DEVICE_ID)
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
        // The null checks keep these lifecycle calls from failing if the banner view was never
        // assigned; each one passes the activity's state on to the AdView.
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
        // Releases the AdView's resources after the activity's own teardown.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
