/*
 * A timed rest screen in a giant-set workout. It shows the coming exercise's title and GIF, counts
 * down 70 seconds on a text label and a progress bar, then opens MainActivity7 and clears the
 * task. When the countdown ends it may also play a whistle and speak the exercise name, depending
 * on preferences. The pause, info, share, close and back actions set isPaused, and any tick that
 * sees isPaused or isCanceled cancels the running timer. The continue button builds a new timer
 * from the last recorded timeRemaining. A bottom banner ad is loaded, and its lifecycle follows
 * the activity's resume, pause and destroy.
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.workouts.MainActivity6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.workouts.MainActivity7;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_7 extends AppCompatActivity {

    //INTRODUCE tu id device
    //PARA MOSTRAR ANUNCIO EN TU MOVIL conecta el movil por USB, ejecuta el programa y revisa el logcat Filter: AdRequest
    //debe salir un mensaje:  AdRequest: Use AdRequest.Builder.addTestDevice("id_device") to get test ads on this device.
    // copia la id_device del ejercicio y sustituyela en .addTestDevice("id_device")
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    /**
     * Banner ad found in onCreate; the lifecycle methods below check it for null before forwarding
     * to it.
     */
    private AdView mBottomBanner;

    /**
     * Created and initialised in onCreate before any listener or timer callback can queue speech.
     */
    private TTSManager ttsManager = null;

    /**
     * Name of the coming exercise: shown as the title, spoken when the countdown ends or on next,
     * and passed to the detail screen.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioVideo;
    String ejercicioGif;

    /**
     * Name spoken when the user goes back to MainActivity6.
     */
    String ejercicio0Name;

    private SharedPreferences sharedPref;

    private TextView textView;

    /**
     * Countdown length in seconds; every progress value is scaled by it.
     */
    private int duration;

    private ProgressBar progressBar;

    private GifImageView gifImageView;

    /**
     * Set by every action that leaves or interrupts the screen; only the continue button clears
     * it.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is left through previous, next or the exit dialog, so a still-running
     * timer cancels itself on its next tick.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen by a running tick; the continue button restarts the countdown
     * from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicio0Name = getResources().getString(R.string.barra_m8_13);

        ejercicioName = getResources().getString(R.string.barra_m8_1);

        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_1);

        ejercicioGif = "barra_m8_1.gif";

        ejercicioVideo = "EM6dZSEsgFk";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        try {
            // The GIF is read from assets; on IOException the view stays empty and the rest of the
            // screen works without animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }



        ImageView largoEjer = (ImageView) findViewById(R.id.ejer7);
        largoEjer.setImageResource(R.drawable.ic_ejercicios);
        largoEjer.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_05);


        // Local final copies so the anonymous listener can capture the strings for the detail
        // screen.
        final String titulo1 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping the GIF and setting isPaused halts the countdown at its next tick; only
                // the continue button restarts it.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_7.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo1);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });


        
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);


        // TIMER
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Duration is fixed at 70 seconds; sharedPref is not read for it.
        String time = "70";
        duration = Integer.parseInt(time);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating 180 degrees draws the bar flipped, so it drains from the opposite side.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        //init TTS
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 70 * 1000 = 70000 ms for the first timer.
        long ms = duration * 1000;

        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoGiantSet(Pause_7.this);
            }
        });

        // Ticks every 100 ms; the label uses integer division, so 69999 ms shows "69".
        countDownTimer = new CountDownTimer(ms, 100) {
            public void onTick(long millisUntilFinished) {

                if (!isPaused && !isCanceled){
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Divisor is duration * 10 = 700, so 70000 ms gives 100 and 35000 ms gives 50:
                    // the percentage of the full duration still left.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;

                }else{
                    // The timer is stopped only here, on a tick, so a flag set between ticks takes
                    // effect up to 100 ms later.
                    cancel();
                }
            }

            public void onFinish() {

                // Both "pito" and "voz" default to true when the preference has never been set.
                if(sharedPref.getBoolean("pito", true)){
                    SoundPool.playWhistle(getApplicationContext());
                }

                if(sharedPref.getBoolean("voz", true)){
                    String name = ejercicioName;
                    ttsManager.initQueue(name);
                }

                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_7.this, MainActivity7.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this and the activities beneath it in the task, so back
                // from MainActivity7 does not return to this screen.
                finishAffinity();

            }
        }.start();

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog only offers a way out; the timer stays stopped even if the dialog is
                // dismissed, until the continue button is pressed.
                new DialogCerrarRutina(Pause_7.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, ("Share with")));


            }
        });


        //ESPERA
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        // Clears both flags before starting the new timer; otherwise its first tick would see a
        // flag and cancel it.
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(sharedPref.getBoolean("voz", true)){
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                if (countDownTimer != null) {
                    // Cancels any old timer first, so two timers cannot update the same views and
                    // both open MainActivity7.
                    countDownTimer.cancel();
                }
                // Resumes from timeRemaining; progress keeps the original 70 s scale, so a resume
                // at 35000 ms starts at 50. This onFinish speaks the name but plays no whistle.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled){
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }else{
                            cancel();
                        }
                    }

                    public void onFinish() {

                        if(sharedPref.getBoolean("voz", true)){
                            String name = ejercicioName;
                            ttsManager.initQueue(name);
                        }

                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_7.this, MainActivity7.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();

            }
        });

        //PAUSA
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        // Only sets the flag; the running timer cancels itself on its next tick, and timeRemaining
        // keeps the last value for the continue button.
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                if(sharedPref.getBoolean("voz", true)){
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }

            }
        });


        //ATRAS
        ImageView previous = (ImageView) findViewById(R.id.left);
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Setting both flags makes the running timer cancel on its next tick before this
                // screen closes.
                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true)){
                    String nameNext = ejercicio0Name;
                    ttsManager.initQueue(nameNext);
                }

                Intent intent = new Intent(Pause_7.this, MainActivity6.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Uses finish rather than finishAffinity, so only this screen is removed from the
                // task.
                finish();

            }
        });


        //SIGUIENTE
        ImageView next = (ImageView) findViewById(R.id.right);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Skips the rest of the countdown and goes straight to MainActivity7, speaking the
                // same name the countdown would.
                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true)){
                    String nameNext = ejercicioName;
                    ttsManager.initQueue(nameNext);
                }

                Intent intent = new Intent(Pause_7.this, MainActivity7.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });


    }

    /**
     * The constructor builds and shows the exit dialog; the object keeps no state. Only the exit
     * button changes the screen's state.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setCancelable(true);

            // A transparent window background lets the dialog layout's own shape show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {


                    dialog.dismiss();

                }
            });

            salir.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {


                    // Marks the countdown canceled before leaving, so a later tick stops the timer
                    // instead of updating this screen.
                    isCanceled = true;

                    finish();
                    // Leaving goes to the level's class screen rather than back through the
                    // workout.
                    startActivity(new Intent(getApplicationContext(), Clase5ActivityNivel_3.class));

                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {


                    // Dismisses the dialog only; the countdown stays paused until the continue
                    // button is pressed.
                    dialog.dismiss();

                }
            });

            dialog.show();

        }
    }




    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts when the screen becomes visible again, but isPaused is not cleared, so
        // a paused countdown stays stopped.
        gifImageView.startAnimation();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Stops the animation whenever the screen is no longer visible.
        gifImageView.stopAnimation();
    }



    @Override
    public void onBackPressed() {

        // Back opens the exit dialog instead of leaving, and pauses the countdown just like the
        // close button does.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;

    }


    /**
     * Loads the bottom banner ad.
     */
    private void setUpBottomBanner() {
        // Marks requests from DEVICE_ID as test requests.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);

        // Set the ad listener.
        mBottomBanner.setAdListener(new AdListener() {
            // Both listener callbacks are empty; loading and closing the ad do not affect the
            // countdown.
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
        // Resumes the banner's ad refresh along with the activity.
        if (mBottomBanner != null) mBottomBanner.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the banner while the activity is paused.
        if (mBottomBanner != null) mBottomBanner.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner's resources when the activity is destroyed.
        if (mBottomBanner != null) mBottomBanner.destroy();
    }

}
