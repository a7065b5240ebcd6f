/*
 * Runs one timed barbell exercise screen: it shows the exercise title and an animated GIF from
 * assets, and counts down 35 seconds on a text label and a progress bar. The pause, info, share
 * and close actions set isPaused, and the running CountDownTimer then cancels itself on its next
 * tick. The continue button starts a new timer from the last saved timeRemaining. When the count
 * reaches zero, or the left or right arrow is tapped, the screen optionally speaks through
 * TTSManager, opens Pause_23 or Pause_24 and finishes itself. SharedPreferences flags "voz" and
 * "pito" decide whether voice and whistle cues play, and a bottom AdView follows the activity
 * lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.Clase10ActivityEntreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.DialogInfoClase10Entreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity23 extends AppCompatActivity {

 /**
  * Exercise data is set once in onCreate: the name fills the title, the GIF name is read from
  * assets, and all four are sent to the detail screen. ejercicioNext is what gets spoken when
  * moving on to Pause_24.
  */
 String ejercicioName;
 String ejercicioDesc;
 String ejercicioGif;
 String ejercicioVideo;
 String ejercicioNext;
    private GifImageView gifImageView;

    /**
     * Created near the end of onCreate, after the click listeners are wired. Those listeners only
     * read it when tapped, which happens after onCreate returns.
     */
    private TTSManager ttsManager = null;
    /**
     * Exercise length in seconds. It sets the first timer's start (duration * 1000 ms) and the
     * progress scale (duration * 10 ms per progress unit).
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private AdView mBottomBanner;
  //Pausar contador
    private boolean isPaused = false;
    /**
     * Unlike isPaused, the continue button clears this too. It is set when the screen is being
     * left, so a pending tick cancels the timer instead of updating views.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen by an unpaused tick. The continue button restarts from this
     * value, so a resume loses at most one 100 ms tick interval.
     */
    private long timeRemaining = 0;
    /**
     * Holds the timer to cancel before a new one is created on resume. The anonymous timers can
     * also cancel themselves from onTick.
     */
    private CountDownTimer countDownTimer;
    /**
     * Default preferences. The "voz" and "pito" keys both default to true, so voice and whistle
     * are on unless turned off elsewhere.
     */
    private SharedPreferences sharedPref;
    /**
     * Passed to addTestDevice in setUpBottomBanner, so ad requests from the matching device are
     * treated as test requests.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Portrait is forced, so rotation never recreates the activity and never starts a second
        // timer through onCreate.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        ejercicioName = getResources().getString(R.string.barra_m3_12);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_12);
        ejercicioGif = "barra_m3_12.gif";
        ejercicioVideo = "mIqi3sd2oDY";
        ejercicioNext = getResources().getString(R.string.barra_m3_12);



        ImageView t = (ImageView) findViewById(R.id.image);
        t.setImageResource(R.drawable.clases_b_10);

        TextView titulo = (TextView)findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try
        {
            // The whole GIF is read from assets into memory. If the asset is missing, the
            // IOException is swallowed and the view stays empty while the timer still runs.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        }

        catch (IOException ignored)
        {

        }

        ImageView t1 = (ImageView)findViewById(R.id.ejer23);
        t1.setImageResource(R.drawable.ic_tool_8);

        //Mini Instruccion y Video
        final String  titulo_clases  = ejercicioName;
        final String  desc_clases  = ejercicioDesc;
        final String  gif_clases  = ejercicioGif;
        final String  video_clases  = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen sets isPaused, so the countdown stops on its next tick. Only
        // the continue button restarts it.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity23.this, DetailActivityClases .class);
                intent.putExtra("titulo",titulo_clases);
                intent.putExtra("desc",desc_clases);
                intent.putExtra("gif",gif_clases);
                intent.putExtra("video",video_clases);
                startActivity(intent);

            }
        });



        //Configuracion
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parses to 35, giving a 35-second exercise.
        duration = Integer.parseInt("35");


        //Dialog Instrucciones
        ImageView instruydes = (ImageView) findViewById(R.id.buttonInfoClases);
        // The dialog object is built and shown by its constructor, so nothing is kept. The timer
        // is paused while it is open.
        instruydes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase10Entreno18(MainActivity23.this);
            }
        });

        //ads
        mBottomBanner = (AdView)findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //Continuar
        ImageView buttonC = (ImageView) findViewById(R.id.continuar);
        // Resume: clears both flags, restarts the GIF and starts a new countdown from
        // timeRemaining. Because isCanceled is cleared here, a resume after the close dialog's
        // "continue" also works.
        buttonC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long startTime = timeRemaining;
                // Resuming starts a fresh timer from the last remaining time saved by a tick. Any
                // timer still running is cancelled first, so only the new one drives the display.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(startTime, 100) {

                    public void onTick(long millisUntilFinished) {

                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Scales remaining time to a 0-100 range. For example, duration 35
                            // gives a divisor of 350, so 35000 ms becomes 100 and 17500 ms becomes
                            // 50.
                            int dur = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(dur);
                            timeRemaining = millisUntilFinished;
                        }
                        else
                        {
                            // A paused or cancelled timer stops itself instead of being stopped
                            // from outside, so the bar and label keep their last values.
                            cancel();
                        }

                    }

                    public void onFinish() {

                        onCountdownFinish();

                    }
                }.start();

                // The "continue" phrase is spoken only when voice prompts are enabled.
                if (sharedPref.getBoolean("voz", true))
                {
                    String sndWeiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sndWeiter);
                }


            }
        });


        //Pausar
        ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        // Only sets the flag and says the pause phrase. The timer stops at its next tick, within
        // about 100 ms, and timeRemaining keeps the last value.
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true))
                {
                    String snPause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(snPause);
                }
                isPaused = true;

            }
        });

        //Cambio de ejercicio

        ImageView imageButton2 = (ImageView) findViewById(R.id.left);
        imageButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are set so the running timer cancels itself on its next tick and
                // can't call onCountdownFinish after this screen hands over to Pause_23.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true))
                {
                    String snPause = getResources().getString(R.string.pausa);
                    String nameEjer = ejercicioName;
                    ttsManager.initQueue(snPause + nameEjer);
                }
                Intent myIntent = new Intent(MainActivity23.this, Pause_23.class);
                MainActivity23.this.startActivity(myIntent);
                // Passing 0, 0 turns off the transition animation, so the switch to the pause
                // screen is instant.
                overridePendingTransition(0, 0);
                // Finishing removes this exercise from the back stack, so Back from the pause
                // screen doesn't return to a stale timer.
                finish();
            }

        });

        //Cambio de ejercicio Next

        ImageView imageButton3 = (ImageView) findViewById(R.id.right);
        // Same as the left arrow, but it announces ejercicioNext and opens Pause_24, which is the
        // same screen the countdown reaches on finish.
        imageButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true))
                {
                    String snPause = getResources().getString(R.string.pausa);
                    String nameEjer = ejercicioNext;
                    ttsManager.initQueue(snPause + nameEjer);
                }
                Intent myIntent = new Intent(MainActivity23.this, Pause_24.class);
                MainActivity23.this.startActivity(myIntent);
                overridePendingTransition(0, 0);
                finish();
            }

        });

        //Dialogo Cerrar Rutina

        ImageView boton = (ImageView) findViewById(R.id.buttonClose);
        boton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Building DialogCerrarRutina shows the close-routine dialog. The timer is then
                // paused until the user taps continue on the main screen.
                MainActivity23 dialog = MainActivity23.this;
                DialogCerrarRutina  Dialog= new DialogCerrarRutina( dialog);

                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        //Compartir Vista
        ImageView botonCompartir23 = (ImageView) findViewById(R.id.buttonShare);
        // Sharing pauses the countdown and opens a system chooser with a plain-text store link.
        botonCompartir23.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));

            }
        });


        //ProgressBar

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes it drain toward the opposite end from its default
        // fill direction as progress falls.
        progressBar.setRotation(180f);
        textView = (TextView) findViewById(R.id.timer);
        // TTS must be initialised here, before the first timer and before any click can call
        // initQueue.
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // The first run starts at 35000 ms with 100 ms ticks, so the label counts 34 down to 0
        // whole seconds.
        final int startTime = duration * 1000;
        countDownTimer = new

                CountDownTimer(startTime, 100) {

                    // Same tick logic as the resume timer. Only unpaused ticks update the label,
                    // the bar and timeRemaining.
                    public void onTick(long millisUntilFinished) {

                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int dur = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(dur);
                            timeRemaining = millisUntilFinished;

                        }

                        else

                        {
                            cancel();
                        }

                    }

                    public void onFinish() {

                        onCountdownFinish();

                    }
                }.start();

    }
    /**
     * Restarts the GIF when the activity becomes visible again. The countdown stays as the
     * isPaused flag left it.
     */
    protected void onStart() {
        super.onStart();
        gifImageView.startAnimation();
    }

    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


     /**
      * Back doesn't leave the screen directly. It pauses and shows the same close-routine dialog
      * as the close button.
      */
     @Override
     public void onBackPressed() {

         MainActivity23 dialog = MainActivity23.this;
         DialogCerrarRutina  Dialog= new DialogCerrarRutina( dialog);
         gifImageView.stopAnimation();
         isPaused = true;

    }

    /**
     * Runs when a timer reaches zero without being paused or cancelled. It clears the bar,
     * optionally plays the whistle and speaks the next exercise, then replaces this screen with
     * Pause_24 with no animation.
     */
    private void onCountdownFinish() {


        progressBar.setProgress(0);

        // Whistle defaults to on when the "pito" preference was never saved.
        if (sharedPref.getBoolean("pito", true))
        {
            SoundPool.playWhistle(getApplicationContext());
        }


        if (sharedPref.getBoolean("voz", true))
        {
            String  snDesProximo = getResources().getString(R.string.pausa);
            String nameEjer = ejercicioNext;
            ttsManager.initQueue(snDesProximo + nameEjer);
        }


        // Pause_24 is the same target as the right arrow, so finishing the count and skipping
        // forward lead to the same next screen.
        startActivity(new Intent(this, Pause_24.class));
        overridePendingTransition(0, 0);
        finish();

    }


    /**
     * A helper that exists only for its constructor side effect: it builds, wires and shows a
     * dialog using the enclosing activity's state.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so Back or an outside tap dismisses the dialog the same way as the close
            // or continue buttons. The timer stays paused either way.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            //Inflate the dialog with custom view
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonCont = (Button) dialog.findViewById(R.id.buttonContinuar);


            //Clicklistener for the button
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();


                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Marks the timer cancelled before leaving, so any tick that runs before the
                    // activity is gone doesn't update views or start the finish flow.
                    isCanceled = true;

                    // Exit goes to the routine's overview activity and finishes this one, dropping
                    // the exercise in progress.
                    Intent myIntent = new Intent(getApplicationContext(), Clase10ActivityEntreno18.class);
                    startActivity(myIntent);
                    dialog.dismiss();
                    finish();

                }
            });
            buttonCont.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only closes the dialog. The countdown stays paused until the continue button
                    // on the main screen is tapped.
                    dialog.dismiss();


                }
            });
            dialog.show();



        }
    }


    //Bar ads
    private void setUpBottomBanner() {
        // A single banner request built with the test-device id. The listener below has empty
        // callbacks, so load and close events are ignored.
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

    /**
     * The banner's resume, pause and destroy calls track the activity lifecycle. The null checks
     * cover a lifecycle call arriving before onCreate set the field.
     */
    @Override
    public void onResume() {
        super.onResume();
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
