/*
 * Runs the rest countdown shown before an exercise: a 60-second timer drives a reversed progress
 * bar and a seconds label, while the exercise GIF from assets loops and a banner ad loads at the
 * bottom. The click handlers and timer callbacks share three fields: isPaused, isCanceled and
 * timeRemaining. Pausing only sets a flag, the running timer cancels itself on its next tick, and
 * resuming builds a new timer from the last remaining time. When a timer finishes, optional
 * whistle and speech play and MainActivity16 opens. The arrow buttons jump straight to
 * MainActivity15 or MainActivity16, and back or close open an exit dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.Clase10ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.DialogInfoClase10Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_16 extends AppCompatActivity {

    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Length of the countdown in seconds; it sets the timer's total milliseconds and is also the
     * divisor that turns remaining milliseconds into a bar percentage.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Read by every tick of whichever timer is running; once true, that timer cancels itself, so
     * setting it is how each button stops the countdown.
     */
    private boolean isPaused = false;
    /**
     * Set only when leaving this screen or its flow, so a still-running timer stops rather than
     * reaching onFinish; the resume button clears it again.
     */
    private boolean isCanceled = false;

    /**
     * Updated only from ticks, so it holds the last count a timer reported; the resume button uses
     * it as the new timer length, which is how progress survives a pause.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Spoken by the left-arrow handler; here it comes from the same string resource as
     * ejercicioName.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    private AdView mBottomBanner;
    /**
     * Passed to the ad request builder as a test device id.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // These five strings define this step: the gif name must match a file in assets, and the
        // video id is only forwarded to the detail screen.
        ejercicio0Name = getResources().getString(R.string.barra_m3_18);
        ejercicioName = getResources().getString(R.string.barra_m3_18);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_18);
        ejercicioGif = "barra_m3_18.gif";
        ejercicioVideo = "OG1K_3Lls78";

        //View
        TextView titulo = (TextView)findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView)findViewById(R.id.gifImageView);
        // A failed asset read is swallowed, so the GIF view stays empty and the rest of the screen
        // still works.
        try {
            InputStream inputStream = null;
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException ex) {
        }

        ImageView imagen = findViewById(R.id.ejer16);
        imagen.setImageResource(R.drawable.ic_ejercicios);
        imagen.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = (ImageView)findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);

        // Final copies so the anonymous info listener can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        LinearLayout info =  (LinearLayout)findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops the GIF and the countdown before opening details; the countdown stays
                // stopped after returning until the resume button builds a new timer.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(Pause_16.this, DetailActivityClases.class);
                i.putExtra("titulo", titu);
                i.putExtra("desc" , des);
                i.putExtra("gif", g);
                i.putExtra("video", v);
                startActivity(i);
            }
        });

        // Banner
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView text = (TextView) findViewById(R.id.textPausa);
        text.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Parses a literal, so duration is always 60 seconds.
        duration = Integer.parseInt( "60" );
        progressBar = findViewById(R.id.progressBar);
        // The rotation makes the draining bar shrink toward the opposite end from its default
        // direction.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);
        //START TEXT TO SPEECH
        ttsManager = new TTSManager();
        // Initialized before any timer or button can queue speech through it.
        ttsManager.init(this);


        // 60 seconds becomes 60000 milliseconds for the timer.
        int mi = duration*1000 ;

        ImageView info2 = (ImageView)findViewById(R.id.buttonInfoClases);
        info2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // The dialog is built and shown by that class's constructor; only the GIF and
                // countdown are stopped here.
                new DialogInfoClase10Entreno5(Pause_16.this);
            }
        });

        // Ticks every 100 ms, so the label and bar update ten times a second.
        countDownTimer = new CountDownTimer(mi, 100) {

            public void onTick(long millisUntilFinished) {
                // Cancelling from inside the tick means a pause takes effect on the next tick,
                // within about 100 ms of the click.
                if(isPaused || isCanceled){
                    cancel();
                }
                else{textView.setText(String.valueOf(millisUntilFinished / 1000));

                    //Convert milliseconds to percentage
                    int percentage =(int) ( millisUntilFinished / (duration*10) );

                    // The percentage is remaining ms divided by duration*10 in integer math: with
                    // duration 60 the divisor is 600, so 60000 ms gives 100, 30000 gives 50 and
                    // 599 gives 0.
                    progressBar.setProgress(percentage);
                    // Saved on each tick so a later resume knows where to restart from.
                    timeRemaining = millisUntilFinished;
                }

            }
            // Both sound and speech are governed by preferences that default to on when never set.
            public void onFinish() {
                //PLAY SOUND
                if(sharedPref.getBoolean("pito", true)){
                    SoundPool.playWhistle(getApplicationContext());}

                //SPEAK TEXT
                if(sharedPref.getBoolean("voz", true)){
                    String text = ejercicioName;
                    ttsManager.initQueue(text);}

                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the ones below it with the same
                // affinity, so backing out of the next exercise does not land on this rest screen.
                finishAffinity();
            }
        }.start();


        ImageView close = (ImageView)findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens first, then the GIF and countdown stop; either order leaves the
                // timer halted.
                new DialogCerrarRutina(Pause_16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //SHARE
        ImageView share = (ImageView)findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Fixed text that the share handler sends as plain text.
                String url = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, url);
                sendIntent.setType("text/plain");
                // Wrapping in a chooser lets the user pick the target app each time.
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // Resume handler: clears both flags and restarts the countdown from timeRemaining.
        ImageView weiter = (ImageView)findViewById(R.id.continuar);
        weiter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                //SPEAK TEXT
                if(sharedPref.getBoolean("voz", true)){
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);}

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                long mi2 = timeRemaining;
                // Cancels any earlier timer so two timers cannot tick together and both reach
                // onFinish, which would open the next screen twice.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer, so the label, bar and timeRemaining keep the
                // same meaning after a resume.
                countDownTimer = new CountDownTimer(mi2 , 100) {
                    public void onTick(long millisUntilFinished) {
                        if(isPaused || isCanceled){
                            cancel();
                        }
                        else{textView.setText(String.valueOf(millisUntilFinished / 1000));

                            //Convert milliseconds to percentage
                            int percentage =(int) ( millisUntilFinished / (duration*10) ) ;
                            progressBar.setProgress(percentage);
                            timeRemaining = millisUntilFinished;
                        }

                    }

                    // This finish path speaks the exercise name but plays no whistle, unlike the
                    // first timer's finish.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }

                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_16.this, MainActivity16.class);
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
                gifImageView.stopAnimation();
                // Only the flag is set; the running timer sees it and cancels on its next tick,
                // leaving timeRemaining at the last reported value.
                isPaused = true;
                //SPEAK TEXT
                if(sharedPref.getBoolean("voz", true)){
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);}
            }
        });

        ImageView izq = (ImageView)findViewById(R.id.left);
        izq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                // Both flags are set so the running timer stops instead of firing onFinish after
                // this screen has moved on.
                isCanceled = true;
                //SPEAK TEXT
                if(sharedPref.getBoolean("voz", true)){
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);}

                Intent intent = new Intent(Pause_16.this, MainActivity15.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Plain finish here removes only this activity, unlike the timer's finishAffinity.
                finish();
            }
        });

        ImageView der = (ImageView)findViewById(R.id.right);
        der.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                //SPEAK TEXT
                if(sharedPref.getBoolean("voz", true)){
                    String text = ejercicioName;
                    ttsManager.initQueue(text);}

                Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }
    @Override
    protected void onStart()
    {
        super.onStart();
        // GIF animation follows visibility: started in onStart and stopped in onStop.
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop()
    {
        super.onStop();
        gifImageView.stopAnimation();

    }
    @Override
    public void onBackPressed() {
        // Back is replaced by the exit dialog and also halts the GIF and countdown, so the default
        // back navigation never runs.
        new DialogCerrarRutina(Pause_16.this);
        gifImageView.stopAnimation();
        isPaused =true;
    }
    /**
     * Builds, wires and shows the exit dialog entirely in its constructor; callers create it and
     * keep no reference.
     */
    private class DialogCerrarRutina{
        private DialogCerrarRutina(Context pausa_1){
            final Dialog dialog = new Dialog(pausa_1);
            // The no-title feature must be requested before setContentView, or the window rejects
            // it.
            dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the dialog layout's own shape show without the
            // default frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = (ImageView)dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button)dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button)dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing leaves isPaused set, so the countdown stays stopped until the
                    // resume button is pressed.
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the flow cancelled so no timer callback acts, then leaves for the
                    // routine's overview screen.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(),
                            Clase10ActivityEntreno5.class));
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    private void setUpBottomBanner() {
        // The request is built with the test device id before loading.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        // Both listener callbacks are empty, so ad events change nothing on this screen.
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
        // The banner follows the activity lifecycle: resumed here, paused in onPause and destroyed
        // in onDestroy, each guarded against a null view.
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
