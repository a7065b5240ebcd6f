/*
 * A timed rest screen that counts down 70 seconds before the next superset exercise, showing that
 * exercise's title and looping animation and a bottom ad banner. One countdown timer drives the
 * digits and the progress bar and stores the last remaining time in timeRemaining. Pause, info,
 * share, close and back set isPaused, which makes the running timer cancel itself on its next
 * tick. Continue builds a fresh timer from timeRemaining. The timer's finish or the right arrow
 * opens MainActivity23, the left arrow opens MainActivity22, and the exit button in the close
 * dialog returns to Clase2ActivityNivel_2.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.Clase2ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_23 extends AppCompatActivity {

    private TextView textView;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    /**
     * Countdown length in seconds. It also sets the progress scale in both timers, so the bar
     * reads 100 at the start of the full countdown and 0 at the end.
     */
    private int duration;
    /**
     * Polled by both timers' onTick. Setting it true is the only way the handlers stop a
     * countdown; the timer cancels itself on its next 100 ms tick instead of at once.
     */
    private boolean isPaused = false;
    private GifImageView gifImageView;
    /**
     * The millisecond value from the last tick that ran while not paused. Continue restarts from
     * this value, so it must stay untouched while paused.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private TTSManager ttsManager = null;
    /**
     * Set by the arrow buttons and the dialog's exit button when this screen is being left. It
     * stops the timer so its onFinish cannot also launch the next exercise.
     */
    private boolean isCanceled = false;
    /**
     * ejercicio0Name is spoken when going back with the left arrow, and ejercicioName when moving
     * forward. The other three are forwarded to the detail screen.
     */
    String ejercicioName, ejercicio0Name, ejercicioDesc, ejercicioGif, ejercicioVideo;

    private AdView mBottomBanner;

    /**
     * Passed to the ad request as a test device, so that device gets test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);

        ejercicio0Name = getResources().getString(R.string.barra_m2_12);
        ejercicioName = getResources().getString(R.string.barra_m2_5);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_5);
        ejercicioGif = "barra_m2_5.gif";
        ejercicioVideo = "2e77cHGVTAk";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        try {
            // Reads the whole animation from the app's assets into memory because GifImageView
            // takes a byte array. If the asset is missing, the IOException is swallowed and the
            // view stays empty while the rest of the screen still works.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {}


        ImageView ejer23 = (ImageView) findViewById(R.id.ejer23);
        ejer23.setImageResource(R.drawable.ic_ejercicios);
        ejer23.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView imagen = (ImageView) findViewById(R.id.image);
        imagen.setImageResource(R.drawable.clases_b_02);

        // Copies captured by the info click listener below, so the detail screen gets the values
        // set just above.
        final String titulo2 = ejercicioName;
        final String desc2 = ejercicioDesc;
        final String gif2 = ejercicioGif;
        final String vid2 = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen pauses both the animation and the countdown. onStart restarts
        // only the animation on return; the countdown stays paused until Continue is pressed.
        info.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){

                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Pause_23.this, DetailActivityClases.class);
                intent.putExtra("titulo",titulo2);
                intent.putExtra("desc",desc2);
                intent.putExtra("gif",gif2);
                intent.putExtra("video",vid2);
                startActivity(intent);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        TextView text = (TextView) findViewById(R.id.textPausa);
        text.setText(R.string.preparate);


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 70 seconds gives timeMilisec = 70 * 1000 = 70000. The arithmetic is done in int before
        // widening to long, which fits easily at this size.
        duration = Integer.parseInt("70");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it shrink from the opposite end as the progress
        // value drops.
        progressBar.setRotation(180);
        textView =  (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        long timeMilisec = duration * 1000;


        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // The dialog is only shown. Nothing here resumes the countdown, so after closing
                // it the user must press Continue.
                new DialogInfoSuperSet(Pause_23.this);
            }
        });


        // Ticks every 100 ms. Worked example: at millisUntilFinished = 35000, the text shows 35
        // and progress is 35000 / (70 * 10) = 50.
        countDownTimer = new CountDownTimer(timeMilisec, 100) {

            public void onTick(long millisUntilFinished) {

                // Pausing stops this timer; the remaining time is kept so "continue" can restart it.
                if(isPaused || isCanceled){
                    cancel();
                }else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {

                // The "pito" and "voz" preferences default to true, so both the whistle and the
                // spoken exercise name play unless turned off.
                if (sharedPref.getBoolean("pito",true)){
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz",true)){
                    String start = ejercicioName;
                    ttsManager.initQueue(start);
                }

                progressBar.setProgress(0);

                Intent pausa = new Intent(getApplicationContext(), MainActivity23.class);
                startActivity(pausa);
                overridePendingTransition(0,0);
                // finishAffinity closes this activity and the activities below it in the same
                // task, so back from MainActivity23 will not return to this rest screen.
                finishAffinity();
            }
        }.start();

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Showing the confirmation dialog and pausing happen together. Both "keep going"
                // buttons in the dialog only dismiss it and leave the countdown paused.
                new Pause_23.DialogCerrarRutina(Pause_23.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                // Sharing pauses the countdown like the other overlays, so the rest period does
                // not run out while the chooser is open.
                startActivity(Intent.createChooser(sendIntent, "Share with"));

            }
        });

        ImageView buttonContinue = (ImageView) findViewById(R.id.continuar);
        buttonContinue.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                // The voice cue plays on every press, even when the timer was not paused.
                if (sharedPref.getBoolean("voz",true)){
                    String start = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(start);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Worked example: paused at 42300 ms left, so the new timer runs 42300 ms, shows
                // 42, and the bar starts at 42300 / 700 = 60.
                long milli = timeRemaining;

                // A new timer is created on every press, and the old one is cancelled first, so
                // only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer. This onFinish speaks the exercise name but
                // does not play the whistle.
                countDownTimer = new CountDownTimer(milli, 100) {

                    public void onTick(long millisUntilFinished) {

                        if (isPaused || isCanceled){
                            cancel();
                        }
                        else {

                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;

                        }
                    }

                    public void onFinish() {

                        if (sharedPref.getBoolean("voz",true)){
                            String start = ejercicioName;
                            ttsManager.initQueue(start);
                        }
                        progressBar.setProgress(0);

                        Intent pausa = new Intent(getApplicationContext(), MainActivity23.class);
                        startActivity(pausa);
                        overridePendingTransition(0,0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                // Pausing stops only the animation here. The countdown stops itself on its next
                // tick, leaving timeRemaining at the last shown value.
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz",true)){
                    String start = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(start);
                }

            }
        });

        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener(){
            @Override

            public void onClick(View v) {
                // Both flags are set before leaving so the running timer cancels instead of firing
                // onFinish and opening MainActivity23 behind the new screen.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz",true)){
                    String start = ejercicio0Name;
                    ttsManager.initQueue(start);
                }

                Intent pausa = new Intent(getApplicationContext(), MainActivity22.class);
                startActivity(pausa);
                overridePendingTransition(0,0);
                // Plain finish rather than finishAffinity, so only this activity is removed from
                // the back stack.
                finish();
            }
        });

        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                // Skips the rest of the pause and goes straight to the same activity the
                // countdown's finish would open.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz",true)){
                    String start = ejercicioName;
                    ttsManager.initQueue(start);
                }

                Intent pausa = new Intent(getApplicationContext(), MainActivity23.class);
                startActivity(pausa);
                overridePendingTransition(0,0);
                finish();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The animation restarts whenever the activity becomes visible, even if the countdown is
        // still paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed(){

        new Pause_23.DialogCerrarRutina(Pause_23.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Builds and loads the bottom banner ad request once from onCreate. The attached listener
     * reacts to no ad events.
     */
    private void setUpBottomBanner() {

        AdRequest request = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(request);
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
     * All the work is done in the constructor: it builds, wires and shows a transparent, untitled
     * dialog. The instance itself is never kept.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cancelar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);


            cancelar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Stops the countdown so its onFinish cannot start MainActivity23 after the
                    // user has chosen to leave.
                    isCanceled = true;

                    finish();
                    // Unlike the arrow buttons, this exit skips the pause-free hand-off and
                    // returns to Clase2ActivityNivel_2.
                    startActivity(new Intent(getApplicationContext(), Clase2ActivityNivel_2.class));
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }

    }

    /**
     * Forwards the activity's lifecycle to the banner. The null check guards against the banner
     * view not being found in the layout.
     */
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }


    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }


    /**
     * Releases the banner's resources when the activity is destroyed.
     */
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }


}
