/*
 * Runs one timed exercise screen in a workout sequence, showing a title, an animated GIF read from
 * the app's assets, and a 35-second countdown as text and a progress bar. The countdown is stopped
 * only through the shared flags isPaused and isCanceled: the pause, info, share, close and back
 * actions set them, and the running timer cancels itself on its next tick. timeRemaining keeps the
 * last tick's value so the continue button can start a new timer from there. When the countdown
 * ends, or the forward arrow is pressed, the next exercise is announced by text-to-speech if the
 * "voz" preference allows, and this screen is replaced by Pause_7; the back arrow goes to Pause_6
 * instead. A bottom ad banner is loaded at creation and follows the activity's resume, pause and
 * destroy callbacks.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.Clase8ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.pause.Pause_6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.pause.Pause_7;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity6 extends AppCompatActivity {

    /**
     * Passed to AdRequest.Builder.addTestDevice when the bottom banner's request is built.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    private GifImageView gifImageView;

    private ProgressBar progressBar;
    private TextView textView;

    /**
     * Length of the exercise in seconds, set once in onCreate; it sets the first timer's length
     * (duration * 1000 ms) and scales the progress bar value on every tick.
     */
    private int duration;


    private TTSManager ttsManager = null;

    /**
     * Read by every tick of whichever timer is running; once true, the timer cancels itself
     * instead of updating the screen.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen, so a timer that is still ticking stops as well; the continue
     * button clears it together with isPaused.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that was not cancelled, and the starting length for
     * the timer built by the continue button.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;

    private AdView mBottomBanner;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Name of the exercise that follows; it is spoken when the countdown ends and when the forward
     * arrow is pressed.
     */
    String ejercicioNext;






    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicioName = getResources().getString(R.string.barra_m3_22);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_22);
        ejercicioGif ="barra_m3_22.gif";
        ejercicioVideo ="KAyAw02knWM";

        ejercicioNext = getResources().getString(R.string.barra_m3_1);

        //cabecera
        ImageView imageview;
        imageview = (ImageView) findViewById(R.id.image);
        imageview.setImageResource(R.drawable.clases_b_08);
        TextView textview;
        textview = (TextView) findViewById(R.id.titulo);
        textview.setText(ejercicioName);


        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // Cargar gif
        try {
            // If the asset cannot be read, the IOException is swallowed, so the view shows no
            // animation and the rest of the screen still works.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }


        //por nombre de ejercicio
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc ;
        final String gif = ejercicioGif ;
        final String video = ejercicioVideo ;

        //ejercicio
        ImageView ejer;
        ejer = (ImageView) findViewById(R.id.ejer6);
        ejer.setImageResource(R.drawable.ic_tool_8);


        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Returning from the detail screen does not restart the countdown; onStart
                // restarts only the GIF, and the timer resumes only through the continue button.
                isPaused = true;
                Intent intent = new Intent(MainActivity6.this, DetailActivityClases.class);

                // The values captured above are passed to the detail screen under the keys titulo,
                // desc, gif and video.
                intent.putExtra("titulo", titulo );
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);

                startActivity(intent);
            }
        });


        // Preferences are read with the keys "voz" (spoken cues) and "pito" (whistle at the end),
        // and both default to true when absent.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);


        duration = Integer.parseInt("35");


        ImageView infoClases_6;
        infoClases_6 = (ImageView) findViewById(R.id.buttonInfoClases);
        infoClases_6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // The flag is set before the info dialog is created, so the countdown stops while
                // the dialog is open.
                isPaused = true;
                new DialogInfoGiantSet(MainActivity6.this);
            }
        });



        //Banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        ImageView continuar;
        continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resumes from the last tick's remaining time rather than the full duration. Any
                // timer still running is cancelled first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The 100 ms tick interval means a pause takes effect at most one tick after
                // isPaused is set.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText("" + millisUntilFinished / 1000);
                            // With duration 35 the divisor is 350, so 35000 ms left gives 100,
                            // 17500 ms gives 50, and the value falls to 0 as time runs out.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            // Saved on every uncancelled tick so that a later pause keeps the most
                            // recent position.
                            timeRemaining = millisUntilFinished;
                        }
                    }
                    public void onFinish() {
                        onCountdownFinish();

                    }
                }.start();

                // Spoken only when the "voz" preference is true, which is also the default when it
                // is unset.
                if (sharedPref.getBoolean("voz", true )) {
                    String speakstring = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(speakstring);
                }
            }
            });



        ImageView pausa;
        pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The GIF stops at once, while the timer notices isPaused only on its next tick
                // and then cancels itself, leaving timeRemaining at the last value shown.
                gifImageView.stopAnimation();


                if (sharedPref.getBoolean("voz", true )) {
                    String speakstring = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(speakstring);
                }
                isPaused = true;
            }
        });

        ImageView regreso;
        regreso = (ImageView) findViewById(R.id.left);
        regreso.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set, so any timer still ticking before finish takes effect
                // cancels itself instead of touching the views.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true )) {
                    String pausa = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioName;
                    // The spoken phrase is the "pausa" string followed directly by the current
                    // exercise name, with no separator added.
                    ttsManager.initQueue(pausa + ejercicio);
                }
                Intent intent = new Intent(MainActivity6.this, Pause_6.class);
                startActivity(intent);
                // Passing 0 for both animations makes the switch to the pause screen instant, and
                // finish removes this screen so that Back does not return to it.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView next;
        next = (ImageView) findViewById(R.id.right);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true )) {
                    String pausa = getResources().getString(R.string.pausa);
                    String ejercicio= ejercicioNext;
                    // Unlike the back arrow, this announces the following exercise, as the end of
                    // the countdown does.
                    ttsManager.initQueue(pausa + ejercicio);
                }
                Intent intent = new Intent(MainActivity6.this, Pause_7.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonClose;
        buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only buttonSalir in this dialog leaves the screen; its other buttons just
                // dismiss it, and the countdown stays paused until continue is pressed.
                new DialogCerrarRutina(MainActivity6.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare;
        buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // The countdown pauses while the share chooser is open.
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");

                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });



        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turning the bar 180 degrees makes it empty in the opposite direction as the progress
        // value falls.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        // Created before the first timer starts; every click handler that speaks relies on this
        // field, and they can only fire after onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // The first timer runs the full duration, 35000 ms here. progressBar and textView are
        // assigned above, so its ticks can use them.
        countDownTimer = new CountDownTimer(duration * 1000, 100) {

            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText("" + millisUntilFinished / 1000);
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again; the countdown is left as it
        // was.
        gifImageView.startAnimation();
    }

    protected void onStop() {
        super.onStop();
        // Only the animation stops here; the timer keeps running unless a flag has been set.
        gifImageView.stopAnimation();

    }


    @Override
    public void onBackPressed()
    {
        // Back does not leave at once: it pauses the countdown and asks through the close dialog,
        // whose exit button leaves the workout.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    /**
     * Called from onFinish of either timer: it empties the bar, plays the whistle and the spoken
     * cue depending on preferences, then replaces this screen with Pause_7, the same screen the
     * forward arrow opens.
     */
    private void onCountdownFinish() {

        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true )) {
            // Gated by "pito", which defaults to true when the preference is unset.
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true )) {
            String pausa = getResources().getString(R.string.pausa);
            String ejercicio= ejercicioNext;
            ttsManager.initQueue(pausa + ejercicio);
        }


        Intent intent = new Intent(MainActivity6.this, Pause_7.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Building an instance shows the dialog; no reference is kept, and the dialog manages itself
     * through its buttons.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable, the dialog also closes on Back or an outside tap, with the same
            // effect as buttonCerrar: the dialog goes and the countdown stays paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));


            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);


            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);




            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // isCanceled is set so any timer still ticking stops before the workout's
                    // screen opens and this screen finishes.
                    isCanceled =true;
                    startActivity(new Intent(getApplicationContext(), Clase8ActivityEntreno3.class));
                    dialog.dismiss();
                    finish();
                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Only the dialog closes; the countdown resumes through the screen's continue
                    // button, not here.
                    dialog.dismiss();
                }
            });
            dialog.show();

        }
    }

    /*********
     * Bottom Banner
     */
    private void setUpBottomBanner() {
        //bottom banner
        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // The request is built once here and never reloaded; the listener set next has empty
        // callbacks, so a load or close changes nothing.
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
        // The null checks cover the banner field not yet being assigned; it is set during onCreate
        // before setUpBottomBanner runs.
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
