/*
 * Runs one timed exercise in a superset workout. It shows the exercise title and an animated GIF
 * loaded from assets, then counts down 35 seconds with a text readout and a progress bar. Pause,
 * info, share, close and back all set the shared isPaused flag, and the running timer checks it on
 * each tick to cancel itself; the resume button builds a new timer from the saved timeRemaining.
 * When the countdown ends or the right arrow is pressed, it can whistle and speak the next
 * exercise name, then opens Pause_21 and finishes; the left arrow opens Pause_20. A bottom banner
 * ad is loaded in onCreate and follows the activity's resume, pause and destroy.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.Clase5ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity20 extends AppCompatActivity{

    /**
     * Length of the countdown in whole seconds, set to 35 in onCreate. It gives the starting
     * milliseconds and also the divisor for the progress bar.
     */
    private int duration;
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    /**
     * Every control that interrupts the exercise sets this. The timer reads it on its next tick
     * and cancels itself, so a pause takes effect at the next tick rather than at once.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen. Like isPaused it makes onTick cancel the timer, and only the
     * resume button clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran while not paused; the resume button starts
     * its new timer from this value. It stays 0 until the first tick has run.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);

        // The next exercise's name is spoken before moving on. The name, description, GIF file and
        // video id are passed to the detail screen.
        ejercicioName = this.getResources().getString(R.string.barra_m8_16);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m8_16);
        ejercicioGif  =  "barra_m8_16.gif";
        ejercicioVideo = "oa1nVvMlWwk";
        ejercicioNext = this.getResources().getString(R.string.barra_m8_10);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_05);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        InputStream input;
        try {
            // The whole GIF is read from assets into a byte array. If opening or reading fails,
            // the exception is ignored and the view is left without animation.
            input = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(input);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        // Final copies so the anonymous listener below can capture them.
        final String title =  ejercicioName;
        final String desc = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;



        ImageView gif = (ImageView) findViewById (R.id.ejer20);
        gif.setImageResource(R.drawable.ic_tool_8);


        LinearLayout info  = (LinearLayout)findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the detail screen pauses the timer, and it stays paused after returning
                // until the resume button is pressed.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity20.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", desc);
                intent.putExtra("gif",gifName);
                intent.putExtra("video",videoId);
                startActivity(intent);
            }
        });




        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 35 seconds, which becomes 35000 ms when the first timer is created below.
        duration = Integer.parseInt("35");


        ImageView buttonInfoEjercicio = (ImageView) findViewById (R.id.buttonInfoClases);
        buttonInfoEjercicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity20.this.gifImageView.stopAnimation();
                isPaused = true;
                // Creating the dialog shows it; the timer stays paused after it closes.
                new DialogInfoSuperSet(MainActivity20.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

        setUpBottomBanner();

        ImageView continuar  = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Iniciar el temporizador con el tiempo restante
                if (countDownTimer != null) {
                    // Cancel any earlier timer so that two timers never drive the same text and
                    // progress views.
                    countDownTimer.cancel();
                }
                // Resumes from timeRemaining. If resume is pressed before any tick has run, this
                // timer starts with 0 ms.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Maps the remaining ms onto a 0 to 100 scale. The divisor is
                            // duration*10 = 350, so 35000 ms gives 100, 17500 gives 50 and
                            // anything below 350 gives 0.
                            final int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            // Guardar el tiempo restante para reanudar el temporizador
                            timeRemaining = millisUntilFinished;
                        } else {
                            // A pause or cancel flag stops this timer here; the last saved
                            // timeRemaining is kept for resuming.
                            cancel();
                        }
                    }
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // Voice prompts are on unless the voz preference is stored as false.
                if (sharedPref.getBoolean("voz", true)) {
                    String textInitQueue = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textInitQueue);
                }
            }
        });

        ImageView pausa  = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String textInitQueue = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textInitQueue);
                }
                // Only the flag is set here, and the timer stops itself on its next tick.
                isPaused = true;
            }
        });

        ImageView left  = (ImageView)findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both flags stop the current timer before the activity finishes. The spoken
                // prompt joins the pausa text with this exercise's own name, where the right arrow
                // uses the next exercise's name.
                isPaused = true;
                isCanceled = true; // Cancelar el temporizador
                if (sharedPref.getBoolean("voz", true)) {
                    String textInitQueue = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioName ;
                    ttsManager.initQueue(textInitQueue + ejercicio);
                }
                Intent intent = new Intent(MainActivity20.this, Pause_20.class);
                startActivity(intent);
                overridePendingTransition(0, 0); //0 for no animation
                finish();

            }
        });

        ImageView right  = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Skipping ahead follows the same path as a finished countdown, except that there
                // is no whistle and the progress bar is not reset.
                isPaused = true;
                isCanceled = true; // Cancelar el temporizador
                if (sharedPref.getBoolean("voz", true)) {
                    String textInitQueue = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioNext ;
                    ttsManager.initQueue(textInitQueue + ejercicio);
                }
                Intent intent = new Intent(MainActivity20.this, Pause_21.class);
                startActivity(intent);
                overridePendingTransition(0, 0); //0 for no animation
                finish();
            }
        });

        ImageView buttonClose = (ImageView)findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is shown first. The GIF stop and the pause still happen before any
                // dialog button can be pressed, because all of this runs within one click.
                new DialogCerrarRutina(MainActivity20.this);
                MainActivity20.this.gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView)findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Sharing pauses the exercise and opens a system chooser for a plain-text
                // ACTION_SEND.
                MainActivity20.this.gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }

        });



        // These views and the TTS manager are assigned after the listeners are registered. That
        // works because the listeners only use them when clicked, after onCreate returns, but the
        // first timer below must start after these assignments.
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Rotated 180 degrees, so the bar's fill is drawn from the opposite end.
        progressBar.setRotation(180);
        textView=(TextView)findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Cast to long before multiplying so the product is computed as a long: 35 * 1000 = 35000.
        long durationInMillis = (long) duration * 1000;
        // The first run uses the same tick logic as the resume timer and starts as soon as the
        // screen is created.
        countDownTimer = new CountDownTimer(durationInMillis, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    final int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    // Guardar el tiempo restante para reanudar el temporizador
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    @Override
    protected void onStart(){
        super.onStart();
        // Runs each time the activity becomes visible, including right after onCreate, whatever
        // the value of isPaused.
        gifImageView.startAnimation();

    }

    @Override
    protected  void onStop(){
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never leaves directly; it shows the close dialog and pauses
        // instead.
        new DialogCerrarRutina(this);
        MainActivity20.this.gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Shared end of a finished countdown. It resets the bar, whistles unless pito is stored as
     * false, speaks the pausa text plus the next name unless voz is false, then replaces this
     * screen with Pause_21.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {

            SoundPool.playWhistle(getApplicationContext());

        }
        if (sharedPref.getBoolean("voz", true)) {

            String textInitQueue = this.getResources().getString(R.string.pausa);
            String ejercicio = ejercicioNext ;
            ttsManager.initQueue(textInitQueue + ejercicio);
        }
        startActivity((new Intent(this,Pause_21.class)));
        overridePendingTransition(0, 0); //0 for no animation
        finish();
    }
    /**
     * Creating an instance shows the dialog, and no reference is kept. The corner icon, the
     * continue button and cancel-on-touch only dismiss it, so the caller's isPaused stays set and
     * the user resumes with the resume button.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView dialog_cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button dialog_salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button dialog_continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            dialog_cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });
            dialog_salir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Cancelar el temporizador
                    isCanceled = true;
                    // Quitting opens Clase5ActivityNivel_2 and finishes this activity. The dialog
                    // is dismissed before finish so that it does not outlive the activity's
                    // window.
                    Intent intent = new Intent(getApplicationContext(), Clase5ActivityNivel_2.class);

                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });
            dialog_continuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Loads the bottom banner with DEVICE_ID registered as a test device. Both listener callbacks
     * are empty, so ad events change nothing on screen.
     */
    private void setUpBottomBanner() {
        // Request a banner with the test device registered
        AdRequest bannerRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        //Load BottomBanner Ad and set Listener
        mBottomBanner.loadAd(bannerRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }

    /**
     * Passes the lifecycle to the banner so it resumes, pauses and is destroyed with the activity.
     * The null checks cover a banner view that was never assigned.
     */
    @Override
    public void onResume() {
        super.onResume();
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
