/*
 * Runs a 60-second countdown screen for one exercise before moving on to the next workout screen.
 * It shows the exercise title and an animated GIF, and draws the remaining seconds and a progress
 * bar from a custom CountDownTimer. The pause, info, share and close controls set isPaused, and
 * the timer cancels itself on its next tick. Continue builds a new timer from timeRemaining. When
 * the countdown ends, or the user picks next or previous, it optionally plays a whistle or speaks
 * a name, then starts MainActivity23 or MainActivity22.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.Clase10ActivityEntreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.DialogInfoClase10Entreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_23 extends AppCompatActivity {
    private GifImageView gifImageView;
    /**
     * Exercise texts read in onCreate; the info button copies them into Intent extras, and the
     * name is spoken on transitions.
     */
    String ejercicioVideo,ejercicio0Name,ejercicioName,ejercicioDesc,ejercicioGif;
    /**
     * Countdown length in seconds, also used as the divisor that scales milliseconds into
     * progress-bar units.
     */
    private int duration;

    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager=null;
    /**
     * Set by every control that interrupts the countdown; the next onTick sees it and cancels the
     * running timer.
     */
    private boolean isPaused=false;
    /**
     * Marks that this screen is being left, so any tick still pending cancels its timer instead of
     * updating the views.
     */
    private boolean isCanceled=false;
    /**
     * Last millisecond value seen by onTick before a pause; the continue button restarts the
     * countdown from here.
     */
    private long timeRemaining=0; //in milliseconds
    /**
     * Replaced by the continue button, so it always refers to the most recently started timer.
     */
    private CountDownTimer countDownTimer;

    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        //setting the orientation to portrait
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Both names come from the same resource; the previous-exercise button speaks
        // ejercicio0Name and the next button speaks ejercicioName.
        ejercicio0Name=getString(R.string.barra_m6_8);
        ejercicioName=getString(R.string.barra_m6_8);
        ejercicioDesc=getString(R.string.Desc_barra_m6_8);
        ejercicioGif="barra_m6_8.gif";
        ejercicioVideo="w8tq3-9aLWc";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The GIF is read from assets into a byte array; if reading fails, the view stays without
        // an animation and setup goes on.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }
        //setting ejercicio image
        ImageView ejer23 = (ImageView) findViewById(R.id.ejer23);
        ejer23.setImageResource(R.drawable.ic_ejercicios);
        ejer23.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);
        //setting weider back image
        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);


        //info button
        final String titulo2 = ejercicioName;
        final String desc2 =ejercicioDesc;
        final String gif2 =ejercicioGif;
        final String video2=ejercicioVideo;
        LinearLayout ejerDesc = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen pauses the countdown first; the four extras are keyed titulo,
        // desc, gif and video.
        ejerDesc.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){

                gifImageView.stopAnimation();
                isPaused=true;
                Intent intent = new Intent(Pause_23.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo2);
                intent.putExtra("desc", desc2);
                intent.putExtra("gif", gif2);
                intent.putExtra("video", video2);
                Pause_23.this.startActivity(intent);
            }
        });

        // Loading Ad
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //setting Pause Text
        final TextView pause = (TextView) findViewById(R.id.textPausa);
        pause.setText(R.string.preparate);
        //text to speech
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String duration2 = "60";
        // The length is fixed at 60 seconds here, so length below is 60000 ms.
        duration = Integer.parseInt(duration2);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees flips the direction in which it fills as the value
        // drops.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // The speech engine is set up before any timer callback or button can queue text on it.
        ttsManager = new TTSManager();
        ttsManager.init(this);


        //Length of Pause Time
        int length;
        length = duration * 1000;

        ImageView infoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        infoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase10Entreno17(Pause_23.this);
            }
        });


        // The second argument asks for a tick every 100 ms; each tick either updates the display
        // or stops the timer.
        countDownTimer = new CountDownTimer(length,100) {
            @Override
            public void onTick(long l) {
                if (!isPaused && !isCanceled) {
                    // Integer division truncates, so 59999 ms shows as 59.
                    textView.setText(String.valueOf(l / 1000));
                    // Remaining milliseconds divided by duration*10 (600 here) give 100 at 60000
                    // ms, 50 at 30000 ms and 0 at the end.
                    int progress = (int) (l / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining=l;
                }
                else {
                    // Pausing works by cancelling here, so the countdown stops at the first tick
                    // after isPaused or isCanceled is set.
                    cancel();
                }

            }

            @Override
            public void onFinish() {
                // When the countdown finishes on its own, it plays the whistle and speaks the
                // exercise name, each only if its preference allows.
                if (sharedPref.getBoolean("pito",true))
                {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz",true)) {

                    ttsManager.initQueue(ejercicioName);
                }
                progressBar.setProgress(0);
                Intent pause = new Intent(Pause_23.this, MainActivity23.class);
                Pause_23.this.startActivity(pause);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity together with those beneath it in the task
                // that share its affinity, so back navigation does not return to this countdown.
                finishAffinity();

            }
        }.start();


        ImageView buttonCerrar = (ImageView) findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog builds and shows itself in its constructor, and the countdown is
                // paused while it is open.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_23.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // type of the content to be shared
                sendIntent.setType("text/plain");

                // body of the content
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

                // The chooser lets the user pick the app that receives the plain-text message.
                startActivity(Intent.createChooser(sendIntent,"Share with"));

            }
        });

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Resuming announces itself by voice, then clears both flags before the new timer
                // starts so its first tick is not cancelled.
                if (sharedPref.getBoolean("voz",true)) {
                    String weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(weiter);
                }
                gifImageView.startAnimation();
                isPaused=false;
                isCanceled=false;

                //resume counting from the remaining time
                long timeToCount=timeRemaining;
                // The old timer is cancelled first so only the new one drives the text and the
                // bar.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeToCount,100){
                    @Override
                    public void onTick(long l) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(l / 1000));
                            // The progress scale still uses the full duration, so a resumed
                            // countdown continues from where the bar stopped, not from full.
                            int progress = (int) (l / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining=l;
                        }
                        else {
                            cancel();
                        }

                    }

                    @Override
                    public void onFinish() {
                        // Unlike the first timer, this finish path only speaks the exercise name
                        // and plays no whistle.
                        if (sharedPref.getBoolean("voz",true)) {
                            ttsManager.initQueue(ejercicioName);
                        }
                        progressBar.setProgress(0);
                        Intent pause = new Intent(Pause_23.this, MainActivity23.class);
                        startActivity(pause);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();


            }
        });

        ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // Pausing only sets the flag; the running timer cancels itself on its next tick,
                // and timeRemaining keeps the value to resume from.
                isPaused=true;
                if (sharedPref.getBoolean("voz",true)) {
                    String pauseText = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pauseText);
                }
            }
        });

        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so any tick still pending cancels the timer after this
                // activity is gone.
                isPaused=true;
                isCanceled=true;
                if (sharedPref.getBoolean("voz",true)) {

                    ttsManager.initQueue(ejercicio0Name);
                }
                // The previous button goes to MainActivity22 and finishes only this activity,
                // unlike the automatic finish, which uses finishAffinity.
                Intent pause = new Intent(Pause_23.this, MainActivity22.class);
                startActivity(pause);
                overridePendingTransition(0,0);
                finish();

            }
        });

        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping ahead stops the countdown the same way and goes straight to
                // MainActivity23 without waiting for it to end.
                isPaused=true;
                isCanceled=true;
                if (sharedPref.getBoolean("voz",true)) {

                    ttsManager.initQueue(ejercicioName);
                }
                Intent pause = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(pause);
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
    public void onBackPressed () {

        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_23.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    /*
  * Class for Dialog to close the Routine or to stay
  * */

    private class DialogCerrarRutina {
        /**
         * The constructor builds the dialog, wires its buttons and shows it; the created object is
         * not kept anywhere.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelling or dismissing the dialog leaves isPaused set, so the countdown stays
            // stopped until the continue button is pressed.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            //Buttons
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            //OnClickButtons
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled stops any remaining ticks before this activity finishes and
                    // Clase10ActivityEntreno17 is opened.
                    isCanceled=true;
                    finish();
                    startActivity(new Intent(getApplicationContext(),Clase10ActivityEntreno17.class));

                }
            });

            // Continuing from the dialog only closes it; the timer is not restarted here.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });


            dialog.show();
        }
    }

    /**
     * Loads a banner request that registers DEVICE_ID as a test device; both listener callbacks
     * are empty.
     */
    private void setUpBottomBanner() {

        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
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

    @Override
    public void onResume() {
        super.onResume();
        // The banner field is checked for null before each lifecycle call, which forwards resume,
        // pause and destroy to the AdView.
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
