/*
 * Runs one timed exercise step of a workout: it shows the exercise name and an animated GIF read
 * from assets, speaks cues by text-to-speech when the "voz" preference is on, and counts down 35
 * seconds with a progress bar and a seconds label. The countdown, the pause, continue and arrow
 * buttons, and the close dialog all share the isPaused, isCanceled and timeRemaining fields.
 * Pausing only sets a flag, the ticking timer then cancels itself, and continuing builds a new
 * timer from the saved remaining time. A finished countdown or the right arrow moves on to
 * Pause_24, the left arrow goes to Pause_23, and Salir in the close dialog opens
 * Clase1ActivityNivel_3. A bottom ad banner is passed the activity's resume, pause and destroy
 * calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.Clase1ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity23 extends AppCompatActivity {

    /**
     * Only created near the end of onCreate; the click handlers that speak use it, so they depend
     * on onCreate having run to the end.
     */
    private TTSManager ttsManager = null;
    /**
     * Given to the ad request builder as a test device identifier.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Used as the screen title, in the detail screen extras and in the speech when going back with
     * the left arrow.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    /**
     * Name of the following exercise, spoken together with the "pausa" string when moving forward.
     */
    String ejercicioNext;
    String ejercicioVideo;

    /**
     * Read on every timer tick; while true the timer cancels itself instead of updating the label
     * and progress.
     */
    private boolean isPaused = false;
    /**
     * Set whenever the screen is being left, so a live timer stops on its next tick even though
     * finish() has already been called.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen by a live tick; the continue button starts its new timer from
     * this value, and it stays 0 until the first tick.
     */
    private long timeRemaining = 0;
    private com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer countDownTimer;

    /**
     * Length of the countdown in seconds; it also sets the divisor that turns remaining
     * milliseconds into progress.
     */
    private int duration;

    private ProgressBar progressBar;
    private TextView textView;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1 vertical - 2 horizontal
        setRequestedOrientation(1);
        setContentView(R.layout.activity_clase_ejercicio_giantset);


        // These strings feed the title, the spoken cues and the detail screen; the GIF name must
        // match a file in the assets folder.
        ejercicioName = getResources().getString(R.string.barra_m1_2);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_2);
        ejercicioGif = "barra_m1_2.gif";
        ejercicioVideo = "Pq9ggVDsro4";
        ejercicioNext = getResources().getString(R.string.barra_m1_5);


        ImageView image = (ImageView)findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_01);

        TextView titulo = (TextView)findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole GIF is read into a byte array before it is given to the view; on an
        // IOException nothing is shown and the screen carries on.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }


        // Final copies so that the anonymous click listener below can capture them.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView ejer23 = (ImageView)findViewById(R.id.ejer23);
        ejer23.setImageResource(R.drawable.ic_tool_8);



        LinearLayout info = (LinearLayout)findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            // Opening the detail screen stops the animation and sets isPaused, so the timer
            // cancels on its next tick; after returning, the countdown only restarts through the
            // continue button.
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent Detail = new Intent(MainActivity23.this, DetailActivityClases.class);
                Detail.putExtra("titulo", title);
                Detail.putExtra("desc", desc);
                Detail.putExtra("gif", gif);
                Detail.putExtra("video", video);
                startActivity(Detail);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed 35-second length, which gives the 35000 ms first timer further down.
        duration = Integer.parseInt("35");

        ImageView mButton = (ImageView)findViewById(R.id.buttonInfoClases);
        mButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){

                // The info dialog pauses the countdown in the same way as the pause button.
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoGiantSet(MainActivity23.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

        setUpBottomBanner();


        ImageView continuar = (ImageView)findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){

                // Both flags are cleared before the new timer is built, because with either one
                // still set its first tick would cancel it at once.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Resuming always starts a new timer from timeRemaining. The timer that is already
                // running is kept in countDownTimer and cancelled first, so only one timer ticks.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Example: paused with 12400 ms left gives a new 12400 ms timer whose first tick
                // shows 12 and sets progress to 12400 / 350 = 35.
                countDownTimer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(timeRemaining, 100) {

                    public void onTick(long millisUntilFinished) {

                        // A 100 ms tick means a pause or cancel takes effect within about one
                        // tick. The timer checks the flags and calls cancel() itself, because
                        // pausing and leaving only set the flags.
                        if(!isPaused) {
                            if(!isCanceled) {
                                textView.setText("" + millisUntilFinished / 1000);
                                progressBar.setProgress((int) (millisUntilFinished / (duration * 10)));
                                timeRemaining = millisUntilFinished;
                            }
                            else
                            {
                                cancel();
                            }
                        }
                        else
                        {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                countDownTimer.start();

                // The "voz" preference counts as on when it has never been set.
                if(sharedPref.getBoolean("voz", true))
                {
                    String parte1, parte2;

                    parte1=getResources().getString(R.string.sn_weiter);
                    parte2="";

                    ttsManager.initQueue(parte1 + parte2);
                }

            }
        });

        ImageView pause = (ImageView)findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){

                // The timer is not cancelled here; it cancels itself on its next tick, and
                // timeRemaining keeps the last value it saw for the continue button.
                gifImageView.stopAnimation();
                if(sharedPref.getBoolean("voz", true))
                {
                    String parte1, parte2;

                    parte1=getResources().getString(R.string.sn_pause);
                    parte2="";

                    ttsManager.initQueue(parte1 + parte2);
                }
                isPaused = true;
            }
        });

        ImageView left = (ImageView)findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){

                // Both flags are set so that the timer neither updates views nor reaches onFinish
                // through a later tick while this screen closes.
                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true))
                {
                    String parte1, parte2;

                    parte1=getResources().getString(R.string.pausa);
                    parte2=ejercicioName;

                    ttsManager.initQueue(parte1 + parte2);
                }

                // The left arrow goes back to Pause_23, while the right arrow and a finished
                // countdown both go on to Pause_24.
                Intent intent = new Intent(MainActivity23.this, Pause_23.class);
                startActivity(intent);
                // Zero enter and exit animations make the switch to the pause screen look instant.
                MainActivity23.this.overridePendingTransition(0, 0);
                finish();

            }
        });


        ImageView right = (ImageView)findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){

                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true))
                {
                    String parte1, parte2;

                    parte1=getResources().getString(R.string.pausa);
                    parte2=ejercicioNext;

                    ttsManager.initQueue(parte1 + parte2);
                }

                Intent intent = new Intent(MainActivity23.this, Pause_24.class);
                startActivity(intent);
                MainActivity23.this.overridePendingTransition(0, 0);
                finish();

            }
        });


        ImageView mButtonClose = (ImageView)findViewById(R.id.buttonClose);
        mButtonClose.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                // Pressing Continuar in this dialog only dismisses it, so the countdown stays
                // paused until the continue button is pressed.
                new DialogCerrarRutina(MainActivity23.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

		// BOTÓN COMPARTIR
        ImageView mButtonShare = (ImageView)findViewById(R.id.buttonShare);
        mButtonShare.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                //Share
                gifImageView.stopAnimation();
                isPaused = true;
                // Plain text is sent through the system share chooser.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        // With the 180 degree rotation the bar is drawn in the other direction while its value
        // falls from about 100 toward 0.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setRotation(180); // Will result in Anti-Clockwise Rotation

        textView = (TextView) findViewById(R.id.timer);

        // Set up after the listeners are in place and before the first timer starts.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 * 1000 = 35000 ms, ticking every 100 ms.
        final int milliseconds = duration * 1000;

        countDownTimer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(milliseconds, 100) {
            public void onTick(long millisUntilFinished) {

                if(!isPaused) {
                    if(!isCanceled) {
                        textView.setText("" + millisUntilFinished / 1000);
                        // Dividing by duration * 10 gives a percentage: 35000 / 350 = 100 at the
                        // start, 17500 / 350 = 50 halfway, and values under 350 ms round down to
                        // 0.
                        progressBar.setProgress((int) (millisUntilFinished / (duration * 10)));
                        timeRemaining = millisUntilFinished;
                    }
                    else
                    {
                        cancel();
                    }
                }
                else
                {
                    cancel();
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        };
        // The first countdown starts on its own as soon as the screen is created.
        countDownTimer.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the activity becomes visible again, for example after the
        // detail screen, but the timer stays paused until the continue button is pressed.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

	// MODAL CERRAR RUTINA
    private class DialogCerrarRutina
    {
        /**
         * Builds a dialog with no title and a transparent background that offers three buttons;
         * only Salir leaves the workout, and the other two just dismiss it.
         */
        private DialogCerrarRutina(Context context){
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            //Cerrar
            buttonClose.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            //Salir
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Setting isCanceled makes the live timer cancel on its next tick, so it does
                    // not go on to Pause_24 after the workout has been left.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase1ActivityNivel_3.class));
                    dialog.dismiss();
                    finish();
                }
            });

            //Continuar
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen directly; it opens the same confirmation dialog and
        // pauses the countdown.
        new DialogCerrarRutina(MainActivity23.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called from the timer's onFinish. It zeroes the bar, plays the whistle when "pito" is on (it
     * counts as on when unset), speaks the next exercise and moves on to Pause_24 just like the
     * right arrow.
     */
    private void onCountdownFinish(){
        progressBar.setProgress(0);
        if(sharedPref.getBoolean("pito", true))
        {
            SoundPool.playWhistle(getApplicationContext());
        }

        if(sharedPref.getBoolean("voz", true))
        {
            String parte1, parte2;

            parte1=getResources().getString(R.string.pausa);
            parte2=ejercicioNext;

            ttsManager.initQueue(parte1 + parte2);
        }

        Intent intent = new Intent(MainActivity23.this, Pause_24.class);
        startActivity(intent);
        MainActivity23.this.overridePendingTransition(0, 0);
        finish();

    }

    private void setUpBottomBanner() {
        // The request is built with the test device identifier before the banner loads it.
        final AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        // Both listener callbacks are empty, so ad events change nothing on this screen.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
				/*
				 * Called when an ad is loaded.
				 */
            }

            @Override
            public void onAdClosed() {
				/*
				 * Called when the user is about to return to the application after clicking on an ad.
				 */
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The banner is given the activity's lifecycle calls so that its ad activity pauses,
        // resumes and is released along with the screen.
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
