/*
 * Runs a 60-second rest countdown before the next barbell exercise and shows that exercise's
 * title, its animated GIF from assets and a banner ad. Each timer tick updates a text and a
 * progress bar and stores the time left in timeRemaining. The pause, info, share, close and back
 * controls set isPaused (and exiting also sets isCanceled), which makes the running timer cancel
 * itself on its next tick. The continue control clears both flags and starts a new timer from
 * timeRemaining. When a timer finishes it can whistle and speak the exercise name, depending on
 * the "pito" and "voz" preferences, then opens MainActivity16; the left and right arrows jump at
 * once to MainActivity15 or MainActivity16.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.Clase8ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.DialogInfoClase8Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_16 extends AppCompatActivity {
    private AdView mBottomBanner;
    /**
     * Rest length in seconds; it also sets the divisor used to turn the milliseconds left into a
     * progress value.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * The click handlers and the running timer share these flags, but only onTick reads them.
     * Setting one therefore takes effect on the next tick, up to 100 ms later, and never from
     * inside the timer's own callbacks.
     */
    private boolean isPaused = false, isCanceled = false;
    /**
     * The milliseconds left, as written by the last tick while the timer was running. Continue
     * restarts from this value, so pausing keeps progress instead of resetting to the full
     * duration.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    public static final String DEVICE_ID = "TEST_DEVICE_ID_PLACEHOLDER";
    /**
     * ejercicio0Name is spoken when going back with the left arrow. ejercicioName titles the
     * screen and is spoken on finish and on the right arrow.
     */
    String ejercicioName = "", ejercicio0Name = "", ejercicioDesc = "", ejercicioVideo = "", ejercicioGif = "";

    private GifImageView gifImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // These resource strings and asset names fix which exercise this screen shows;
        // ejercicioGif must name a file that exists under assets.
        ejercicio0Name = getResources().getString(R.string.barra_m3_21);
        ejercicioName = getResources().getString(R.string.barra_m3_19);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_19);
        ejercicioGif = "barra_m3_19.gif";
        ejercicioVideo = "y5LfrMt0UP0";

        final TextView ejercicio = (TextView)findViewById(R.id.titulo);
        ejercicio.setText(ejercicioName);

        gifImageView = (GifImageView)findViewById(R.id.gifImageView);

        try
        {
            // IOUtils reads the whole asset stream into memory, because GifImageView needs the
            // complete bytes before startAnimation can play them.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        }
        catch (IOException ex)
        {
            // the GIF view stays empty if the asset can't be read
        }

        ImageView ejer16 = (ImageView)findViewById(R.id.ejer16);
        ejer16.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape and paints its opaque pixels in the red color.
        ejer16.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        //------------------------------------------------------------------------------------------------------------------------->
        ImageView tituloImagen = (ImageView) findViewById(R.id.image);
        tituloImagen.setImageResource(R.drawable.clases_b_10);
        //------------------------------------------------------------------------------------------------------------------------->
        final String titulo = ejercicioName, desc = ejercicioDesc, gif = ejercicioGif, video = ejercicioVideo;

        LinearLayout buttonInfo = (LinearLayout)findViewById(R.id.info);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pausing makes the countdown stop on its next tick, so after returning from the
                // detail screen the timer stays held until continue is tapped.
                isPaused = true;
                Intent intent = new Intent(Pause_16.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });
        //------------------------------------------------------------------------------------------------------------------------->

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //---------------------------------------------------------------------------------------------------

        TextView text = (TextView) findViewById(R.id.textPausa);
        text.setText(R.string.preparate);

        //Initialize Preference Settings
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // A fixed default; sharedPref is read only for the "pito" and "voz" switches, never for
        // the duration.
        String defValue = "60";

        duration = Integer.parseInt(defValue);

        //Display remaining time with Progress bar and TextView
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees flips the bar, so it drains from the opposite side as the
        // progress value falls.
        progressBar.setRotation(180f);
        textView = (TextView) findViewById(R.id.timer);

        //Text to Speech setup
        ttsManager = new TTSManager();
        ttsManager.init(this);

        long interval = 100;
        // With duration 60 this is 60 * 1000 = 60000 ms; the int product is widened to long only
        // after it is computed.
        long annoyingNumber = duration * 1000;

        //------------------------------------------------------------------------------------

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog object is created and then dropped; only isPaused and the stopped
                // animation remain set on this screen.
                DialogInfoClase8Entreno6 cdd = new DialogInfoClase8Entreno6(Pause_16.this);
            }
        });

        //------------------------------------------------------------------------------------

        countDownTimer = new CountDownTimer(annoyingNumber, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Every tick checks the flags first, so a pause from any handler takes effect here
                // rather than in the handler itself.
                if(!isPaused&&!isCanceled){
                    textView.setText("" + millisUntilFinished / 1000);
                    // duration*10 is 600 for 60 s, so 60000 ms left gives 100 and 30000 ms left
                    // gives 50: the percentage of the rest still remaining.
                    int i = (int) (millisUntilFinished / (duration*10));
                    progressBar.setProgress(i);
                    timeRemaining = millisUntilFinished;
                }else{
                    // Cancelling from inside onTick stops later ticks and onFinish. timeRemaining
                    // keeps the last value written while the timer was running.
                    this.cancel();
                }
            }


            @Override
            public void onFinish() {
                // Both preferences count as on when they were never set. The two checks are
                // independent, so the whistle and the spoken name can both play.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the ones below it in the task, so
                // pressing back in MainActivity16 does not return to this rest screen.
                finishAffinity();
            }
        }.start();


        //------------------------------------------------------------------------------------

        ImageView bat_CerrarRutina = (ImageView) findViewById(R.id.buttonClose);
        bat_CerrarRutina.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                DialogCerrarRutina cdd = new DialogCerrarRutina(Pause_16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //------------------------------------------------------------------------------------

        ImageView ShareIntent = (ImageView) findViewById(R.id.buttonShare);
        ShareIntent.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });
        //------------------------------------------------------------------------------------

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Captured before the old timer is cancelled, so the new timer runs for exactly
                // the time the paused one had left.
                long last = timeRemaining;
                // Each tap of continue starts a new timer from timeRemaining. The old one is
                // cancelled first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(last, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if(!isPaused&&!isCanceled){
                            textView.setText("" + millisUntilFinished / 1000);
                            // Uses the same percentage formula as the first timer, so the bar
                            // carries on from where the pause left it.
                            int i = (int) (millisUntilFinished / (duration*10));
                            progressBar.setProgress(i);
                            timeRemaining = millisUntilFinished;
                        }else{
                            this.cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }
                        // Sets the bar to empty before the next screen opens, in case the last
                        // tick left a small value above zero.
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });
        //-----------------------------------------------------------------------------------------
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });

        //------------------------------------------------------------------------------------
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Setting both flags makes the running timer cancel on its next tick instead of
                // reaching onFinish and opening MainActivity16 over MainActivity15.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }
                Intent intent = new Intent(Pause_16.this, MainActivity15.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finish closes only this screen, unlike the finishAffinity used when the timer
                // ends.
                finish();
            }
        });
        //------------------------------------------------------------------------------------
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same cancel-before-navigate step as the left arrow, so the timer cannot later
                // open a second MainActivity16.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart(){
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again; onStop stops it so the
        // animation does not run while hidden.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back never closes the screen directly; the dialog
        // offers the exit and the countdown is paused meanwhile.
        DialogCerrarRutina cdd = new DialogCerrarRutina(Pause_16.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //-------------------------------------------------------------------------------------------------------

    private class DialogCerrarRutina{
        /**
         * The constructor builds and shows the dialog itself. Callers keep no reference, since the
         * listeners capture the dialog as a final local.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the custom layout's own shape show without the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            buttonCerrar.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view){
                    dialog.dismiss();
                }
            });
            Button exit = (Button)dialog.findViewById(R.id.buttonSalir );
            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled is set before finish so that a pending tick cancels the timer
                    // rather than letting onFinish open MainActivity16 after the workout was left.
                    isCanceled = true;
                    finish();
                    Intent intent = new Intent(getApplicationContext(), Clase8ActivityEntreno6.class);
                    startActivity(intent);
                }
            });
            Button continuar1 = (Button)dialog.findViewById(R.id.buttonContinuar );
            continuar1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing leaves isPaused true, so the countdown resumes only through the
                    // continue control, not by closing the dialog.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    //-------------------------------------------------------------------------------------------------------

    private void setUpBottomBanner(){
        // The request lists DEVICE_ID as a test device, so that device gets test ads instead of
        // live ones.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        // The listener only forwards to the base callbacks and adds no behavior of its own.
        mBottomBanner.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });
    }

    @Override
    public void onResume(){
        super.onResume();
        // The banner's pause, resume and destroy calls follow the activity lifecycle, so the ad
        // does no work while the screen is in the background and is released when the screen is
        // destroyed.
        if (mBottomBanner!=null){
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        if (mBottomBanner!=null){
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        if(mBottomBanner!=null){
            mBottomBanner.destroy();
        }
    }
}
