/*
 * Runs one timed exercise step of a workout routine. It shows the exercise's name and a looping
 * GIF read from assets, then counts down 35 seconds on a text timer and a flipped progress bar.
 * When the countdown ends it moves on to the next pause screen. Pausing and resuming share three
 * fields: the flags isPaused and isCanceled, which each tick reads, and timeRemaining, which each
 * tick writes so that Continue can start a fresh timer from where the last one stopped. The
 * navigation buttons and the back key either leave this activity or open a close dialog, and the
 * whistle and the spoken prompts are gated by the "pito" and "voz" preferences, both defaulting to
 * true.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.Clase10ActivityEntreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.DialogInfoClase10Entreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity23 extends AppCompatActivity {

    /**
     * Filled by each running tick so that it counts down from about 100 to 0 as time runs out.
     */
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Countdown length in seconds; it also sets the progress scale in the tick handlers.
     */
    private int duration;

    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;

    /**
     * Set by every control that leaves or interrupts the exercise; the next tick sees it and
     * cancels its own timer, so pausing takes effect within one 100 ms tick rather than at once.
     */
    private boolean isPaused = false;
    /**
     * Set only when leaving this screen, so that a timer still running cannot keep updating views
     * after navigation.
     */
    private boolean isCanceled = false;
    /**
     * Last remaining time in milliseconds that a tick saw; Continue builds its new timer from this
     * value, so the resume point can lag the real pause moment by up to one tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private GifImageView gifImageView;

    private AdView mBottomBanner;

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    String ejercicioNext;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m9_12);
        ejercicioDesc=getResources().getString(R.string.Desc_barra_m9_12);
        ejercicioGif="barra_m9_12.gif";
        ejercicioVideo= "UpeQDYAVK2s";
        // Spoken after the "pausa" prefix when the step finishes or is skipped forward.
        ejercicioNext =getResources().getString(R.string.barra_m9_12);

        ImageView img = (ImageView) findViewById(R.id.image);
        img.setImageResource(R.drawable.clases_b_10);
        TextView titulo = (TextView)findViewById(R.id.titulo);
        titulo.setText(ejercicioName);
        ImageView img1 = (ImageView) findViewById(R.id.ejer23);
        img1.setImageResource(R.drawable.ic_tool_8);

        gifImageView= (GifImageView) findViewById(R.id.gifImageView);

        InputStream mprincipioInputStream;

        try{
            // Reads the whole asset into memory and hands the bytes to the view; if the asset
            // cannot be read, the IOException is caught and the screen simply shows no animation.
            mprincipioInputStream= getAssets().open(ejercicioGif);
            byte[] mprincipioGif= IOUtils.toByteArray(mprincipioInputStream);
            gifImageView.setBytes(mprincipioGif);
            gifImageView.startAnimation();
        }catch (IOException e){

        }

        // Final copies let the anonymous click listener below capture these values.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout vr = (LinearLayout) findViewById(R.id.info);
        vr.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opening the detail screen counts as a pause: the GIF stops and the timer cancels
                // on its next tick.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity23.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                MainActivity23.this.startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // With 35 the first timer runs 35 * 1000 = 35000 ms, and progress is millis / 350.
        duration = Integer.parseInt("35");

        // Dialog info rutina.
        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pauses before showing the info dialog; resuming needs the Continue button.
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase10Entreno16 dialog = new DialogInfoClase10Entreno16(MainActivity23.this);
            }
        });

        // Ads
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

        setUpBottomBanner();

        // Continuar
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        // Resumes after any pause: it restarts the GIF, clears both flags and replaces the old
        // timer object with a new one that starts at timeRemaining.
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // The old timer may already have cancelled itself on a tick, and cancelling it
                // again here keeps two timers from ticking at once.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // This check must match the one in the first timer in onCreate; both
                        // timers share the flags and timeRemaining.
                        if(isPaused || isCanceled) {
                            cancel();
                        }
                        else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Same scale as the first timer: at 17500 ms left with duration 35
                            // this gives 17500 / 350 = 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                if(sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    // ttsManager is only set near the end of onCreate, but clicks cannot arrive
                    // until onCreate has returned.
                    ttsManager.initQueue(text);
                }
            }
        });

        // Pausa
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        // Only stops the GIF and raises the flag; the running timer cancels itself on its next
        // tick and leaves timeRemaining at the last value it stored.
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                if(sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                isPaused =true;
            }
        });

        // Rutina anterior.
        ImageView left = (ImageView) findViewById(R.id.left);
        // Goes back to the previous pause screen and announces this exercise again; finish()
        // removes this step from the back stack.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa) + ejercicioName;
                    ttsManager.initQueue(text);
                }
                Intent intent = new Intent(MainActivity23.this, Pause_23.class);
                MainActivity23.this.startActivity(intent);
                // Passing 0 for both animations switches screens without a transition.
                MainActivity23.this.overridePendingTransition(0, 0);
                MainActivity23.this.finish();
            }
        });

        // Saltar rutina.
        ImageView right = (ImageView) findViewById(R.id.right);
        // Skips forward to the same pause screen that a finished countdown opens, and gives the
        // same spoken prompt.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa) + ejercicioNext;
                    ttsManager.initQueue(text);
                }
                Intent intent = new Intent(MainActivity23.this, Pause_24.class);
                MainActivity23.this.startActivity(intent);
                MainActivity23.this.overridePendingTransition(0, 0);
                MainActivity23.this.finish();
            }
        });

        // Cerrar rutina.
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog constructor builds and shows the dialog itself, so no reference is
                // kept.
                new DialogCerrarRutina(MainActivity23.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Share.
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        // Sharing pauses the exercise first; the user resumes with Continue after returning.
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

        // Progress bar.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turning the bar 180 degrees makes it drain from the opposite side as progress falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // Created before the first timer starts, so onCountdownFinish can always use it.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // CountDownTimer
        countDownTimer = new CountDownTimer(duration * 1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The first timer starts from the full duration; later resumes use the copy inside
                // the Continue handler.
                if(isPaused || isCanceled) {
                    cancel();
                }
                else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // With duration 35, 35000 ms left gives 35000 / 350 = 100, and the value falls
                    // toward 0 as time runs out.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    /**
     * The GIF restarts whenever the activity becomes visible, whatever the pause flags say.
     */
    @Override
    protected void onStart() {
        super.onStart();
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    // Para el backPress.
    @Override
    public void onBackPressed() {
        // super is not called, so Back never closes the screen directly; it pauses and asks for
        // confirmation.
        DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity23.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Reached only from a timer that runs out without being cancelled; it sets progress to 0
     * because the last tick may have left a small value.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if(sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if(sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.pausa) + ejercicioNext;
            ttsManager.initQueue(text);
        }
        // Opens the same next screen as the skip button and finishes this one.
        Intent intent = new Intent(MainActivity23.this, Pause_24.class);
        MainActivity23.this.startActivity(intent);
        MainActivity23.this.overridePendingTransition(0, 0);
        MainActivity23.this.finish();
    }

    private void setUpBottomBanner() {

        // Registers the fixed DEVICE_ID as an AdMob test device for this request.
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

    /**
     * The banner lifecycle calls follow the activity's own lifecycle; the null checks cover
     * callbacks that arrive before onCreate has assigned the view.
     */
    @Override
    public void onResume() {

        super.onResume();
        if(mBottomBanner != null)
            mBottomBanner.resume();
    }

    @Override
    public void onPause() {

        super.onPause();
        if(mBottomBanner != null)
            mBottomBanner.pause();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        if(mBottomBanner != null)
            mBottomBanner.destroy();
    }

    /**
     * Confirmation dialog for leaving the routine; the constructor builds and shows it, and its
     * buttons call the enclosing activity's startActivity and finish.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina (final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so Back or a touch outside also closes the dialog and leaves the
            // exercise paused.
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView)dialog.findViewById(R.id.buttonCerrar);
            Button   buttonSalir = (Button)dialog.findViewById(R.id.buttonSalir);
            Button   buttonContinuar = (Button)dialog.findViewById(R.id.buttonContinuar);

            // The close icon and Continue only dismiss the dialog; the timer stays paused until
            // the screen's Continue button is pressed.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            // Leaves the routine for its overview screen and finishes this activity, dropping it
            // from the back stack.
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View view) {
                    // Stops this screen's timer on its next tick before the routine screen opens.
                    isCanceled = true;
                    startActivity(new Intent( getApplicationContext(), Clase10ActivityEntreno16.class ));
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            // Shown at the end so that every listener is attached before the user can tap.
            dialog.show();
        }
    }
}
