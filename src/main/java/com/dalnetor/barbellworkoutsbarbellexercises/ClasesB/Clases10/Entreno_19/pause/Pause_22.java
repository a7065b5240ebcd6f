/*
 * Runs a 60-second rest countdown before a barbell exercise. It shows the exercise title, a
 * looping GIF, a draining progress bar and the seconds left. onCreate wires everything: a
 * CountDownTimer ticks every 100 ms and, when it finishes, can whistle and speak the exercise
 * name, then opens MainActivity22. The fields isPaused and isCanceled are the shared switch every
 * control uses to stop that timer. Info, share, close, back, pause, left and right set them, and
 * only the continue button clears them and starts a new timer from timeRemaining.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.Clase10ActivityEntreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.DialogInfoClase10Entreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * A single screen whose state lives in these fields, so every listener created in onCreate reads
 * and writes the same flags and timer.
 */
public class Pause_22 extends AppCompatActivity {
    /**
     * Length of the rest in seconds, set to 60 in onCreate. It sets the timer length and is also
     * the divisor that scales ticks onto the progress bar.
     */
    private int duration;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;


    private TTSManager ttsManager = null;

    /**
     * Set by any control that should halt the countdown. A running timer reads it on its next tick
     * and cancels itself.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Last milliseconds-left value seen by a running tick. Paused ticks never update it, so
     * continuing restarts from the moment of the pause and the paused time is not counted.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private AdView mBottomBanner;
    /**
     * Device id of device that will display test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * ejercicio0Name is spoken when moving left, and ejercicioName is spoken on finish or when
     * moving right.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicio0Name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locked to portrait, so a rotation never recreates the activity and resets the countdown.
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //ejercicio anterior
        ejercicio0Name = getResources().getString(R.string.barra_m1_10);
        //Este ejercicio
        ejercicioName = getResources().getString(R.string.barra_m1_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_8);
        ejercicioGif = "barra_m1_8.gif";
        ejercicioVideo = "X7-hLipTyZY";

        TextView mTitle = (TextView)findViewById(R.id.titulo);
        mTitle.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // The whole GIF asset is read into memory before being handed to the view. If the read
            // throws IOException, the catch does nothing and the screen shows no animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        final ImageView ejer22 = (ImageView)findViewById(R.id.ejer22);
        ejer22.setImageResource(R.drawable.ic_ejercicios);
        int colorFill2 = ContextCompat.getColor(getApplicationContext(), R.color.colorRojo);
        // SRC_IN keeps the icon's shape and replaces its colour with the red fill.
        ejer22.setColorFilter(colorFill2, PorterDuff.Mode.SRC_IN);
        ImageView mImage = (ImageView)findViewById(R.id.image);
        mImage.setImageResource(R.drawable.clases_b_10);

        // Final copies of the fields, so the anonymous click listener below can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;


        //Listar detalles del ejercicio
        LinearLayout mInfo = (LinearLayout) findViewById(R.id.info);
        mInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the detail screen stops the GIF and pauses the countdown. It does not
                // resume when the user comes back; the continue button must be pressed.
                gifImageView.stopAnimation();
                isPaused = true;
                // The detail screen receives its data through the extras titulo, desc, gif and
                // video.
                Intent n = new Intent(Pause_22.this, DetailActivityClases.class);
                n.putExtra("titulo", titulo);
                n.putExtra("desc", desc);
                n.putExtra("gif", gif);
                n.putExtra("video", video);
                startActivity(n);
            }
        });

        // Buscar la vista del banner
        mBottomBanner = (AdView)findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();






        /** *************************************************************************************
         *                           INICIO COUNTDOWNTIMER
         ******************************************************************************************/

        TextView mtextPausa = (TextView)findViewById(R.id.textPausa);
        mtextPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Always parses to 60, so dn below is 60,000 ms.
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar a half turn makes it drain in the opposite direction as progress falls.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);



        //Text to Speech
        ttsManager = new TTSManager();
        // Spoken prompts below go through this manager, and each prompt is gated on the "voz"
        // preference.
        ttsManager.init(this);

               // For example, 60 × 1000 = 60,000 ms. The int product is widened to long only after
               // it is computed, which is fine at this size.
               final long dn = duration * 1000;



        /** *************************************************************************************
         *                                    Dialogo info
         ******************************************************************************************/

        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The info dialog pauses the countdown the same way as the detail screen does.
                new DialogInfoClase10Entreno19(Pause_22.this);
            }
        });


        /** *************************************************************************************
         *                                 Iniciar CountDownTimer
         ******************************************************************************************/

        //Inicia la cuenta regresiva al iniciar la actividad
            countDownTimer = new CountDownTimer(dn, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Only continue stops a timer from outside. Each tick checks the flags and cancels
                // itself, so setting isPaused or isCanceled halts it within about 100 ms.
                if(isPaused || isCanceled){
                    cancel();
                } else {
                    // Whole seconds, truncated. For example, 59,950 ms shows as 59.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Dividing by duration × 10 maps the full length onto 0–100. For example,
                    // 60,000 / 600 = 100 at the start and 30,000 / 600 = 50 halfway.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    // Saved only on running ticks, which gives the continue button its restart
                    // point.
                    timeRemaining = millisUntilFinished;
                }

            }

            @Override
            public void onFinish() {
                // Both preferences default to true, so the whistle and voice play unless the user
                // turned them off.
                if(sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if(sharedPref.getBoolean("voz", true)) {
                    String verb = ejercicioName;
                    ttsManager.initQueue(verb);
                }
                progressBar.setProgress(0);
                // With zero-duration transitions, the exercise screen replaces this one without
                // animation.
                Intent n = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(n);
                overridePendingTransition(0,0);
                // finishAffinity finishes this activity and those below it in the same task, so
                // Back from MainActivity22 does not return here.
                finishAffinity();
            }
        }.start();




/** *************************************************************************************
 *                            BOTONES DE NAVEGACION
 ******************************************************************************************/

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens first, and the GIF and countdown are halted while it is shown.
                new DialogCerrarRutina(Pause_22.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Sharing pauses the countdown, and it stays paused after returning from the
                // chooser.
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The text sent is a fixed store link, offered as plain text through the system
                // chooser.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        final ImageView buttonReanudar = (ImageView)findViewById(R.id.continuar);
        buttonReanudar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Announces the resume before restarting the GIF and the timer.
                if(sharedPref.getBoolean("voz", true)) {
                    String verb = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(verb);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Captures the remaining time before the old timer is cancelled and the new one is
                // created.
                long aux =  timeRemaining;
                if (countDownTimer != null) {
                    // Cancelling the previous timer keeps two timers from updating the shared
                    // fields and both launching MainActivity22.
                    countDownTimer.cancel();
                }
                // A new timer of aux milliseconds. Its ticks run the same pause check and progress
                // math as the first timer, still scaled by the full duration.
                countDownTimer = new CountDownTimer(aux, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if(isPaused || isCanceled){
                            cancel();
                        }else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {

                        // This finish path only queues the spoken name; it has no branch on the
                        // "pito" whistle preference.
                        if(sharedPref.getBoolean("voz", true)) {
                            String verb = ejercicioName;
                            ttsManager.initQueue(verb);
                        }

                        progressBar.setProgress(0);
                        Intent n = new Intent(Pause_22.this, MainActivity22.class);
                        startActivity(n);
                        overridePendingTransition(0,0);

                        finishAffinity();
                    }
                }.start();
            }
        });

        final ImageView buttonPause = (ImageView)findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Only the flag is set here. The running timer cancels itself on its next tick,
                // within about 100 ms, and timeRemaining keeps the last value.
                isPaused = true;

                //inicia el texto voz
                if(sharedPref.getBoolean("voz", true)) {
                    String verb = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(verb);
                }
            }
        });


        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Setting both flags stops the timer before this screen leaves, so its onFinish
                // can no longer open MainActivity22.
                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true)) {
                    String verb = ejercicio0Name;
                    // Announces the earlier exercise by name, since this button goes back to
                    // MainActivity21.
                    ttsManager.initQueue(verb);
                }

                Intent n = new Intent(Pause_22.this, MainActivity21.class);
                startActivity(n);
                overridePendingTransition(0,0);

                // finish rather than finishAffinity, so activities below this one in the task stay
                // on the stack.
                finish();
            }
        });

        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                // Skipping forward stops the countdown early and goes straight to the exercise
                // screen.
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true)) {
                    String verb = ejercicioName;
                    ttsManager.initQueue(verb);
                }

                Intent n = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(n);
                overridePendingTransition(0,0);

                // Same exit as the left button, but toward MainActivity22 and announcing this
                // screen's own exercise.
                finish();
            }
        });


    }



    @Override
    protected void onStart() {
        super.onStart();
        // The GIF runs only while the activity is visible. onStop stops it again, and onStart
        // restarts it even if the countdown is paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }
    @Override
    public void onBackPressed(){
        // Back does not leave directly. It shows the close dialog and pauses, just like the close
        // button.
        new DialogCerrarRutina(Pause_22.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Builds and shows the close confirmation as soon as it is constructed. Callers use it only
     * for that side effect.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // The colour value has zero alpha, so the window background is fully transparent and
            // only the layout's own drawing shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x000000));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            final Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            //Cancelar mensaje
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing leaves isPaused true, so the countdown stays stopped until the
                    // continue button is pressed.
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the run as cancelled, closes this screen and opens the routine's
                    // overview activity.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno19.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same as the close icon: it only dismisses, and the timer remains paused.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device, so that device is served test ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID) // Devices that will display test ads
                .build();
        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so ad events do not change the countdown or the UI.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }
            @Override
            public void onAdLoaded() {
            }

        });
    }

    @Override
    public void onResume(){
        super.onResume();
        // The null checks guard the banner calls in case findViewById returned nothing for the
        // banner id.
        if(mBottomBanner != null)
            mBottomBanner.resume();
    }
    @Override
    public void onPause(){
        super.onPause();
        // Pausing the banner here is separate from isPaused, so the countdown keeps running while
        // the activity is in the background.
        if(mBottomBanner != null)
            mBottomBanner.pause();

    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Releases the banner when the activity is destroyed; the timer and the speech manager get
        // no cleanup here.
        if(mBottomBanner != null)
            mBottomBanner.destroy();
    }
}
