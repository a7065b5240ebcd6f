/*
 * Shows a ten-second rest screen before the exercise whose name, GIF and description are loaded in
 * onCreate, then opens MainActivity18 when the countdown ends. A CountDownTimer ticks every 100
 * ms, and each tick updates a seconds label and a progress bar. The pause, info, close, share and
 * back actions set isPaused, which makes the next tick cancel the timer. Continue starts a new
 * timer from timeRemaining. The skip arrows set isCanceled as well and jump to MainActivity17 or
 * MainActivity18. The close dialog can leave the workout for Clase5ActivityNivel_3. Voice and
 * whistle cues are gated by the "voz" and "pito" preferences.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.Clase5ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_18 extends AppCompatActivity {

    /**
     * Added as a test device in every banner AdRequest built by setUpBottomBanner.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    /**
     * Created and initialised in onCreate, then used to speak exercise names and pause or continue
     * cues.
     */
    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private TextView textView;
    private int duration;
    /**
     * When true, the next timer tick cancels the timer. Only the continue button sets it back to
     * false.
     */
    private boolean isPaused = false;
    /**
     * Set by the skip buttons and the exit dialog, so a timer that is still ticking cancels itself
     * after the screen is left.
     */
    private boolean isCanceled = false;


    /**
     * Name of the preceding exercise. It is spoken only when skipping back to MainActivity17.
     */
    String ejercicio0Name;
    /**
     * Name of the exercise that follows this rest. It is shown as the title, spoken when the timer
     * ends and passed to the detail screen.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    private GifImageView gifImageView;//ejercicios gif

    private AdView mBottomBanner;

    private SharedPreferences sharedPref;//sonido

     /**
      * Time left at the last tick, in the timer's own units, used by continue to restart where the
      * pause stopped. It stays 0 until the first tick runs.
      */
     private long timeRemaining = 0;
    private CountDownTimer countDownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fixed to portrait, so a rotation does not recreate the activity and restart the
        // countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        // Name, description, GIF asset name and video id are set here, and the rest of onCreate
        // works only from these fields.
        ejercicio0Name = getResources().getString(R.string.barra_m8_4);
        ejercicioName = getResources().getString(R.string.barra_m8_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_10);
        ejercicioGif = "barra_m8_10.gif";
        ejercicioVideo = "rfYorR_LMs4";


        //*****************Ejercicio*******************

        final TextView titulo =  findViewById(R.id.titulo);
        final String NameEjercicios = ejercicioName;
        titulo.setText(NameEjercicios);

        //*****************GIF++++++++++++++++++++++

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // loading GIF from assets folder
        try {
            // Reads the whole asset into memory for the GIF view. If the read fails, the exception
            // is ignored and setup goes on without an animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {


        }

        final ImageView imageViewEjercicio18 = findViewById(R.id.ejer18);

        imageViewEjercicio18.setImageResource(R.drawable.ic_ejercicios);
        // Tints the exercise icon with colorRojo, painting the colour only where the icon has
        // pixels (SRC_IN).
        int colorAccent = ContextCompat.getColor(getApplicationContext(),R.color.colorRojo);
        imageViewEjercicio18.setColorFilter(colorAccent, PorterDuff.Mode.SRC_IN);


        //********************+Image image_ejercicios*********************

        final ImageView imagenSuperset = findViewById(R.id.image);
        final int imagenIcSubset = R.drawable.clases_b_05;



        imagenSuperset.setImageResource((imagenIcSubset));

        //******************************************
        // Final Super set +Image image_ejercicios**

        //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++

        //**+OnTouch Info detail


        final String titulo1 = NameEjercicios;
        final String Desc1 = ejercicioDesc;
        final String gif = ejercicioGif;
        final String Video = ejercicioVideo;


        final LinearLayout info=  findViewById(R.id.info);
        // Opening the detail screen pauses the GIF and the countdown. Coming back does not resume
        // them; only the continue button does.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Pause_18.this, DetailActivityClases.class);

                // Keys "titulo", "desc", "gif" and "video" carry the exercise data to
                // DetailActivityClases.
                intent.putExtra("titulo", titulo1);
                intent.putExtra("desc", Desc1);
                intent.putExtra("gif", gif);
                intent.putExtra("video", Video);

                startActivity(intent);
            }
        });




        //********OnTouch Info detail


        //ADS / Bottom banner
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        // Runs once mBottomBanner is looked up; its pause, resume and destroy calls come from the
        // lifecycle methods at the end of the class.
        setUpBottomBanner();

        // Text preparate
        //setting up textView
        TextView textViewPreparate = (TextView) findViewById(R.id.textPausa);
        // The timer label and the progress bar are filled in later by the countdown ticks.
        textViewPreparate.setText(R.string.preparate);

        //Sonido
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //+++++++++++++++++Progress bar++++++++++++++++++++

        //setting up seconds you want
        duration = Integer.parseInt("10");

        //setting up ProgressBar
        progressBar = findViewById(R.id.progressBar);
        // Turned 180 degrees, so the bar fills from the opposite side as progress drops.
        progressBar.setRotation(180);


        //setting up textView

        textView = findViewById(R.id.timer);

        //setting up TTSManager for instructions
        ttsManager = new TTSManager();
        // Initialised here, before the countdown starts, so it is ready by the time onFinish
        // queues the exercise name.
        ttsManager.init(this);


        // for seconds it
        long secondsInMilli = duration * 1000;

        // Also pauses the GIF and the countdown before showing DialogInfoGiantSet.
        final ImageView info_Video= findViewById(R.id.buttonInfoClases);

        info_Video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;


                new DialogInfoGiantSet(Pause_18.this);


            }
        });




        // Started at once with the full duration. For 10 s that is 10000, and it ticks every 100.
        countDownTimer = new CountDownTimer(secondsInMilli, 100) {
            @Override
            public void onTick(long millis) {

                // Pausing has no direct hold on the timer; this check on the next tick does the
                // cancelling. Without it, a paused screen would still count down and move on.
                if(isPaused || isCanceled){
                    cancel();
                } else {
                    // Treats millis as time left. Integer division shows whole seconds, so 9950
                    // appears as 9.
                    textView.setText(String.valueOf(millis / 1000));

                    // Scales time left to a 0–100 range: duration * 10 is 100, so 10000 / 100 =
                    // 100 and 4300 / 100 = 43.
                    int progressMilli = (int) (millis / (duration * 10));
                    progressBar.setProgress(progressMilli);

                    // Saved on every tick that is not paused, so continue can restart from the
                    // last value shown.
                    timeRemaining = millis;
                }
            }


            @Override
            public void onFinish() {

                // Both cue preferences default to true when they have never been saved.
                if (sharedPref.getBoolean("pito",true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz",true)) {
                    final String text = ejercicioName;

                    ttsManager.initQueue(text);
                }


                // finishAffinity also ends the activities below this one in the task that share
                // its affinity, so back from MainActivity18 does not return to this rest screen.
                progressBar.setProgress(0);
                final Intent intent = new Intent(Pause_18.this, com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.workouts.MainActivity18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finishAffinity();


            }
        }.start();




        //*********************Close

        final ImageView close= findViewById(R.id.buttonClose);

        // The dialog is shown before the pause flag is set, and the next tick then stops the
        // countdown while the dialog is open.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // metodo para mostrar cuadro si se quiere cerrar la rutina
                new DialogCerrarRutina(Pause_18.this);
                gifImageView.stopAnimation();
                isPaused = true;


            }
        });

        //***********Final close




        //*********************Share

        final ImageView share=  findViewById(R.id.buttonShare);
        // Sharing pauses the GIF and countdown, then sends plain text through the system chooser.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });
        //***********Final share









        //**************Continuar *****************

        //continuar button
        final ImageView continuar=  findViewById(R.id.continuar);
        // Resumes by building a new timer rather than restarting the cancelled one. This also runs
        // when nothing was paused, in which case the running timer is replaced.
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Speaks the continue cue only when voice is enabled.
                if (sharedPref.getBoolean("voz",true)) {
                    final String text = getResources().getString(R.string.sn_weiter);

                    ttsManager.initQueue(text);
                }



                // The flags must be cleared before the new timer starts, or its first tick would
                // cancel it straight away.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // resume from the time left when paused
                long secondsInMilliSecond = timeRemaining;

                //when not pause
                if (countDownTimer != null) {
                    // Cancels the previous timer so two timers never tick and finish together.
                    countDownTimer.cancel();
                }
                // Starts from timeRemaining. For example, a pause at 4300 restarts at 4300 and the
                // bar shows 43. If no tick had run yet, it starts from 0.
                countDownTimer = new CountDownTimer(secondsInMilliSecond, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        // Same rule as the first timer.
                        if(isPaused || isCanceled){
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // Still divides by the full duration, so the bar keeps the same scale
                            // after a resume.
                            int progressMilli = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progressMilli);

                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {


                        // A resumed countdown ends with only the voice cue; this onFinish has no
                        // whistle check.
                        final String text = ejercicioName;

                        if (sharedPref.getBoolean("voz", true)) {
                            ttsManager.initQueue(text);
                        }

                        progressBar.setProgress(0);
                        // Same hand-off as the first timer: open MainActivity18 with no animation
                        // and clear the affinity stack.
                        final Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();


                    }
                }.start();
            }
        });

        //***************Final Continuar *******************



        //******************* Pause *********************

        //pause button
        final ImageView pause= findViewById(R.id.pausa);

        // Pauses the GIF and the countdown and, when voice is on, speaks the pause cue. The
        // remaining time stays in timeRemaining.
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz",true)) {
                    final String text = getResources().getString(R.string.sn_pause);

                    ttsManager.initQueue(text);
                }
            }
        });

        //****************Final pause *********************


        //*********************Exercise button++++++++++++++

         final ImageView skipLeft= findViewById(R.id.left);
        // Sets both flags so the timer cancels itself on its next tick after this activity is
        // gone.
        skipLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz",true)) {
                    final String text = ejercicio0Name;

                    ttsManager.initQueue(text);
                }

                // Goes back to the previous exercise screen. Plain finish removes only this
                // activity, unlike the timer's finishAffinity.
                final Intent intent = new Intent(Pause_18.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();


            }
        });

        //skip to right

        final ImageView skipRight = findViewById(R.id.right);
        // Skips the rest, opening MainActivity18 at once and speaking the next exercise name when
        // voice is on.
        skipRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz",true)) {
                    final String text = ejercicioName;

                    ttsManager.initQueue(text);
                }

                final Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });


        //*********************Final Exercise button++++++++++++++

    }

    // metodo para cerrar la rutina antes de terminar
    private class DialogCerrarRutina {

        /**
         * The constructor builds and shows the dialog itself, so creating the object is the whole
         * call. The caller pauses the countdown.
         */
        private DialogCerrarRutina(final Context context) {

            final Dialog dialog = new Dialog(context);
            // Untitled, cancellable, with a transparent window background so only the layout's own
            // shape is drawn.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar =  dialog.findViewById(R.id.buttonCerrar);
            Button salir =  dialog.findViewById(R.id.buttonSalir);
            Button continuar =  dialog.findViewById(R.id.buttonContinuar);

            // The close icon and the continue button only dismiss the dialog. The countdown stays
            // paused until the screen's continue button is pressed.
            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Marks the timer as cancelled, ends this screen and opens the level screen
                    // Clase5ActivityNivel_3.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase5ActivityNivel_3.class));
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            // Shown at the end, once all three buttons have their listeners.
            dialog.show();
        }
    }

    /**
     * Also runs right after onCreate, so the GIF is started twice on first launch, and again each
     * time the screen becomes visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        gifImageView.startAnimation();
    }

    /**
     * Stops only the GIF. The countdown keeps running while the screen is hidden unless it was
     * paused.
     */
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    // desactivar boton si no terminaste el timer
    @Override
    public void onBackPressed() {

        // go to dialog_cierre
        new DialogCerrarRutina(Pause_18.this);

        // stop gif
        gifImageView.stopAnimation();
        // Back does not leave the screen; it shows the exit dialog and pauses the countdown, the
        // same as the close button.
        isPaused = true;
    }

    //ADS / Bottom banner
    private void setUpBottomBanner() {


        //Request a new Ad with test devices
        AdRequest adRequest = new AdRequest.Builder()
              .addTestDevice(DEVICE_ID)
              .build();
        // The ad listener is set after loadAd, and both of its callbacks do nothing.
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
        
        // Null checks guard the banner in case the lifecycle runs before findViewById has set it.
        if(mBottomBanner != null) mBottomBanner.resume();
        
    }
    
    @Override
    public void onPause() {
        super.onPause();
        if(mBottomBanner != null) mBottomBanner.pause();
    }

    /**
     * Destroys the banner with the activity. The timer and TTS manager get no cleanup here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mBottomBanner != null) mBottomBanner.destroy();
    }




}
