/*
 * Runs the rest countdown shown before an exercise in a workout. It shows that exercise's name,
 * animated GIF and image, counts down a fixed number of seconds, and then opens the exercise
 * screen. The button handlers and the timer share two flags, isPaused and isCanceled. The handlers
 * set them, and the timer cancels itself on its next tick, keeping the last remaining time in
 * timeRemaining so the resume button can build a new timer from it. Other buttons step to the
 * previous or next screen, open details or a close-routine dialog, and a bottom ad banner follows
 * the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.Clase9ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.DialogInfoClase9Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_21 extends AppCompatActivity {

    /**
     * Countdown length in seconds. It is set once in onCreate and reused by the resume handler to
     * scale the progress bar.
     */
    private int duration;
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    /**
     * Set by the pause, info, share, close, back and navigation handlers. While it is true, the
     * running timer cancels itself on its next tick instead of updating the views.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving this screen (previous, next, or exit from the dialog), so any later tick
     * cancels the timer rather than touching views or opening the exercise screen.
     */
    private boolean isCanceled = false;

    /**
     * Name spoken when stepping back to the previous screen. The fields below describe the
     * upcoming exercise and are passed to the detail screen.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioVideo;
    String ejercicioGif;
    /**
     * Milliseconds left at the last active tick, which is the value the resume handler restarts
     * from. It stays 0 until the first active tick.
     */
    private long timeRemaining=0;
    /**
     * The timer that is running now. The resume handler replaces it after cancelling the old one.
     */
    private CountDownTimer countDownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m9_10);
        ejercicioName = getResources().getString(R.string.barra_m9_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_10);
        // Asset file name, read in full below.
        ejercicioGif = "barra_m9_10.gif";
        ejercicioVideo = "ochDgxyniyw";

        //Para el nombre en definitivo
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //Para el gif
        gifImageView = (GifImageView)findViewById(R.id.gifImageView);
        // Reads the whole asset into memory and hands the bytes to the view. If the asset can't be
        // opened, the exception is caught and the screen carries on without the animation.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        }
        catch (IOException e) {
        }

        ImageView ejercicio = (ImageView)findViewById(R.id.ejer21);
        ejercicio.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape (its alpha) and replaces its colors with the red tint.
        ejercicio.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN );

        ImageView image = (ImageView)findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_09);

        // Final copies so the anonymous listener can capture them.
        final String titulo2= ejercicioName;
        final String descripcion2= ejercicioDesc;
        final String gif2= ejercicioGif;
        final String video2= ejercicioVideo;
        LinearLayout linearLayout=(LinearLayout)findViewById(R.id.info);
        // Opening details stops the GIF and lets the timer cancel on its next tick. Coming back
        // does not restart the countdown; only the resume button does.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Pause_21.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo2);
                intent.putExtra("desc",descripcion2);
                intent.putExtra("gif",gif2);
                intent.putExtra("video",video2);
                startActivity(intent);

            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        TextView textPausa = (TextView)findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        //preferencias compartidas de la app
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Parsed from a literal, so the rest lasts 60 seconds.
        duration = Integer.parseInt("60");

        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Rotated 180 degrees, so the bar drains from the opposite side as its value falls.
        progressBar.setRotation(180);
        textView = (TextView)findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);


        // 60 s gives 60000 ms for the timer. millisIn2 = 600 is the number of milliseconds per
        // progress unit, so the progress value runs from 100 at the start down to 0.
        long millisIn = duration*1000;
        int millisIn2 = duration*10;




        /*inicializar boton info*/
        ImageView buttonInfoClases = (ImageView)findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    gifImageView.stopAnimation();
                    isPaused = true;
                    // The countdown is paused before the info dialog is built, so it stays stopped
                    // while the dialog is open.
                    DialogInfoClase9Entreno2 dialogInfoClase9Entreno2 = new DialogInfoClase9Entreno2(Pause_21.this);

            }
        });



        // Ticks every 100 ms, so a pause takes effect at most about one tick later.
        countDownTimer = new CountDownTimer(millisIn,100) {

            @Override
            public void onTick(long millisUntilFinished) {
                if(!isPaused && !isCanceled){
                    // Integer division: 59900 ms shows 59, and the display reads 0 during the last
                    // second.
                    textView.setText(String.valueOf(millisUntilFinished/1000));
                    // Example: 30000 ms / 600 = 50, so the bar is half full halfway through.
                    int count = (int) (millisUntilFinished/(millisIn2));

                    progressBar.setProgress(count);

                    // Saved only on active ticks, so after a pause this holds the time of the last
                    // visible update.
                    timeRemaining= millisUntilFinished;

                }else{
                    //para el contador
                    cancel();

                }

            }

            // Whistle and voice both default to on when their preferences have never been set.
            @Override
            public void onFinish() {
                //pitar
                if(sharedPref.getBoolean("pito",true))
                    SoundPool.playWhistle(getApplicationContext());

                if(sharedPref.getBoolean("voz",true)){
                    //hablar
                    String ejercicio= ejercicioName;
                    ttsManager.initQueue(ejercicio);
                }

                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(intent);
                // Zero transition animations make the switch to the exercise screen instant.
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the ones below it in the task that share
                // its affinity, so Back from the exercise does not return to these rest screens.
                finishAffinity();
            }

        }.start();


        ImageView buttonClose = (ImageView)findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shows itself from its constructor, so no reference to it is kept.
                DialogCerrarRutina cuadro_cerrar = new DialogCerrarRutina(Pause_21.this);

                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        ImageView buttonShare = (ImageView)findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Shares plain text through the system chooser. Pausing first keeps the countdown
                // stopped while the chooser is open.
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent,"Share with"));
            }
        });

        ImageView continuar = (ImageView)findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(sharedPref.getBoolean("voz",true)){
                    //hablar
                    String sn_weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sn_weiter);
                }

                // The flags are cleared before the new timer starts, because its first tick checks
                // them. The previous timer is cancelled first, so only one runs.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Restarts from the saved remaining time, but the scale still uses the full
                // duration. Resuming at 30000 ms therefore shows 50, not 100.
                long millisIn = timeRemaining;
                int millisIn2 = duration*10;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Uses the same tick logic as the first timer. Its finish speaks the exercise name
                // when voice is on but plays no whistle.
                countDownTimer = new CountDownTimer(millisIn,100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if(!isPaused && !isCanceled){
                            textView.setText(String.valueOf(millisUntilFinished/1000));
                            int count = (int) (millisUntilFinished/(millisIn2));

                            progressBar.setProgress(count);

                            timeRemaining= millisUntilFinished;

                        }else{
                            //para el contador
                            cancel();

                        }
                    }

                    @Override
                    public void onFinish() {

                        if(sharedPref.getBoolean("voz",true)){
                            String ejercicio= ejercicioName;
                            ttsManager.initQueue(ejercicio);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }

                }.start();

            }
        });

        ImageView pausa = (ImageView)findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only pauses. Resuming is handled by the continuar button.
                gifImageView.stopAnimation();
                isPaused = true;

                if(sharedPref.getBoolean("voz",true)){
                    //hablar
                    String sn_pausa = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sn_pausa);
                }
            }
        });

        ImageView left = (ImageView)findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting both flags makes the running timer cancel on its next tick, even after
                // this activity has finished.
                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz",true)){
                    //hablar
                    String ejercicio= ejercicio0Name;
                    ttsManager.initQueue(ejercicio);
                }

                // Goes back to the previous exercise screen and speaks ejercicio0Name, not the
                // upcoming exercise.
                Intent intent = new Intent(Pause_21.this, MainActivity20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Uses finish rather than finishAffinity, so only this screen closes.
                finish();
            }
        });

        ImageView right = (ImageView)findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz",true)){
                    //hablar
                    String ejercicio= ejercicioName;
                    ttsManager.initQueue(ejercicio);
                }

                // Skips the rest of the countdown and opens the upcoming exercise at once.
                Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    /**
     * Builds and shows the close-routine dialog entirely in its constructor. As an inner class,
     * its buttons can set the activity's isCanceled flag and finish the activity.
     */
    private class DialogCerrarRutina{
        private DialogCerrarRutina(Context context)
        {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing Back dismisses it. Like the close and
            // continue buttons, dismissing leaves the countdown paused until the resume button is
            // pressed.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Makes the timer cancel on its next tick, so it cannot open the exercise
                    // screen after the user has left.
                    isCanceled = true;

                    finish();
                    // Opens the routine's screen after finishing this one. The Intent is built
                    // with the application context.
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno2.class));
                }

            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible again. The countdown stays
        // paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the GIF animation while the activity is not visible.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back shows the same close dialog and pauses, instead of leaving the screen directly.
        DialogCerrarRutina cuadro_cerrar = new DialogCerrarRutina(Pause_21.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Passed as a test device to each ad request built below.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";


    private AdView mBottomBanner;

    /**
     * Builds one ad request and loads it into the bottom banner. Both listener callbacks are left
     * empty.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);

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
     * Resumes the banner together with the activity. The null check guards against the banner view
     * not being assigned.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * Pauses the banner while the activity is paused.
     */
    @Override
    public void onPause() {

        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Destroys the banner when the activity is destroyed, releasing its resources.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
