/*
 * Runs one timed exercise screen in a workout sequence. It shows the exercise title, a looping GIF
 * read from assets and a 35-second countdown drawn as whole seconds and a reversed progress bar,
 * with buttons for details, pause, continue, previous, next, close and share. The timer ticks
 * every 100 ms. Every control except continue stops it only by setting isPaused or isCanceled, and
 * continue rebuilds it from timeRemaining. Leaving forward, by the next button or when the
 * countdown ends, speaks an announcement and opens Pause_20; leaving backward opens Pause_19. A
 * close dialog can end the routine and return to Clase12ActivityEntreno1.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.Clase12ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.DialogInfoClase12Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity19 extends AppCompatActivity {


    String ejercicioName = "";
    String ejercicioDesc = "";
    String ejercicioGif = "";
    String ejercicioVideo = "";

    /**
     * Text appended to the spoken pause phrase when the screen is left forward, by the next button
     * or when the countdown finishes.
     */
    String ejercicioNext="";

    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;

    private GifImageView gifImageView;
    private AdView mBottomBanner;


    private TextView textView;
    private ProgressBar progressBar;

    /**
     * Countdown length in seconds. Both timers use it to derive the progress value, so it must
     * stay non-zero.
     */
    private int duration;

    /**
     * Set by every control that leaves or interrupts the screen. Only continuar clears it, so a
     * countdown stays stopped after the details screen, a dialog or the share chooser closes.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left (back, next, close dialog's exit), so a pending tick
     * cancels instead of updating views.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran unpaused. It starts at 0 and is the starting
     * length of any timer that continuar builds.
     */
    private long timeRemaining = 0;
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);



        ejercicioName = getResources().getString(R.string.barra_m8_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_10);
        ejercicioGif = "barra_m8_10.gif";
        ejercicioVideo = "rfYorR_LMs4";

        ejercicioNext = getResources().getString(R.string.barra_m8_10);



        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_12);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);




        // If the asset cannot be opened or read, the IOException is dropped and the view is left
        // with no animation.
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        // Final local copies that the info listener's anonymous class captures. They hold the
        // values assigned above.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;


        ImageView ejer19 = (ImageView) findViewById(R.id.ejer19);
        ejer19.setImageResource(R.drawable.ic_tool_8);

        LinearLayout InfoEjercicio = (LinearLayout)findViewById(R.id.info);

        // Opening the details screen pauses the countdown. When this activity becomes visible
        // again, onStart restarts the GIF, but the timer stays stopped until continuar is tapped.
        InfoEjercicio.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view)
            {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity19.this,DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });






        //TIMER

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // The string round trip ends with duration = 35, so the first timer runs 35 * 1000 = 35000
        // ms.
        int duracion = Integer.parseInt("35");
        String duracionT = String.valueOf(duracion);
        duration = Integer.parseInt(duracionT);



        ImageView info = (ImageView) findViewById(R.id.buttonInfoClases);
        info.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {


                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase12Entreno1(MainActivity19.this);


            }});



        // Admob

        mBottomBanner = (AdView)findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();





        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // Clearing both flags lets ticks update the views again. Any existing timer is
                // cancelled first, so two timers never write timeRemaining at once.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                long durationRemaining = timeRemaining;
                if (timer != null) {
                    timer.cancel();
                }
                // Resumes from the last recorded tick. For example, pausing when 20400 ms remained
                // starts a new 20400 ms timer that shows 20 and progress 58.
                timer = new CountDownTimer(durationRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled ) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Progress is the share of time left, scaled by duration * 10. With 35
                            // s, 35000 / 350 = 100 at the start, 17500 / 350 = 50 halfway, and it
                            // falls to 0.
                            int x = (int)(millisUntilFinished / (duration * 10));
                            progressBar.setProgress(x);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();



                // The "voz" preference counts as on when it has never been set, so the spoken cue
                // plays by default.
                if (sharedPref.getBoolean("voz", true)) {
                    String su = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(su);
                }






            }});




        // Pausing does not cancel the timer here. The next tick sees isPaused and cancels itself,
        // leaving timeRemaining at the last running value.
        ImageView pausar = (ImageView) findViewById(R.id.pausa);
        pausar.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();



                if (sharedPref.getBoolean("voz", true)) {
                    String su = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(su);
                }

                isPaused = true;







            }});




        ImageView back = (ImageView) findViewById(R.id.left);
        back.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {


                // Both flags are set before leaving, so a tick that is already queued cancels the
                // timer instead of touching the views of a finishing activity.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String su = getResources().getString(R.string.pausa);
                    String txt =ejercicioName;
                    ttsManager.initQueue(su+txt);
                }
                Intent q = new Intent(MainActivity19.this, Pause_19.class);
                startActivity(q);
                // Passing 0, 0 removes the transition animation, so the pause screen replaces this
                // one without a visible slide.
                overridePendingTransition(0,0);
                finish();

            }

        });



        ImageView next = (ImageView) findViewById(R.id.right);
        next.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {


                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String su = getResources().getString(R.string.pausa);
                    String txt = ejercicioNext;
                    ttsManager.initQueue(su+txt);
                }
                // Pause_20 is the same destination that onCountdownFinish uses, so skipping ahead
                // and letting time run out lead to the same place.
                Intent GO = new Intent(MainActivity19.this, Pause_20.class);
                startActivity(GO);
                overridePendingTransition(0,0);
                finish();

            }

        });



        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // The dialog shows itself in its constructor, so creating the object is enough.
                // The countdown pauses while it is open.
                new DialogCerrarRutina(MainActivity19.this);

                gifImageView.stopAnimation();
                isPaused = true;



            }});

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Sends plain text through the system chooser. Only the fixed store link is
                // shared, not anything about the current exercise.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }

        });





        // The views are looked up before the first timer starts below, because its ticks write to
        // them. Rotating the bar 180 degrees makes it shrink from the opposite end.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);




        // Set up before the first timer, and ready before any listener can run, since clicks
        // arrive only after onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(this);



        long durationRemaining = duration * 1000;
        // The first countdown runs for the full duration. From then on, only continuar builds a
        // new timer, starting from timeRemaining.
        timer = new CountDownTimer(durationRemaining, 100) {

            public void onTick(long millisUntilFinished) {
                // Apart from continue, the timer is never stopped directly. Pause, back, next and
                // close only set flags, and the next tick (within 100 ms) cancels the timer.
                // timeRemaining keeps the value from the last running tick, which is what
                // continuar resumes from.
                if (!isPaused && !isCanceled ) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int x = (int)(millisUntilFinished / (duration * 10));
                    progressBar.setProgress(x);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        }.start();



    }


    @Override
    protected void onStart()
    {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible, even when the countdown is
        // paused.
        gifImageView.startAnimation();

    }

    @Override
    protected void onStop()
    {
        super.onStop();

        gifImageView.stopAnimation();
    }




    /**
     * super is never called, so the system back key does not close the screen. It opens the close
     * dialog and pauses the countdown instead.
     */
    public void onBackPressed()
    {

        new DialogCerrarRutina(MainActivity19.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }



    /**
     * Runs when a timer ends. The whistle follows the "pito" preference and the spoken cue follows
     * "voz", and both count as on when unset.
     */
    private void onCountdownFinish() {
        // Forces the bar to 0, because the last tick may have drawn a small positive value.
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String su = getResources().getString(R.string.pausa);
            String txt =ejercicioNext;
            ttsManager.initQueue(su+txt);
        }

        Intent GO = new Intent(MainActivity19.this, Pause_20.class);
        startActivity(GO);
        overridePendingTransition(0,0);
        finish();


    }






    // Dialog cerrar rutina



    private class DialogCerrarRutina {

        /**
         * The dialog has no title bar and a transparent window background, so only the shape drawn
         * by the layout is visible.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable, it also closes on the back key or an outside tap. Like the two
            // close buttons, that leaves the countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);


            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);

            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button cancelar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Marks the timer as cancelled before opening the class screen and finishing,
                    // so no further tick updates this activity.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno1.class));
                    dialog.dismiss();
                    finish();
                }
            });
            cancelar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }


    // admob


    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private void setUpBottomBanner() {


        // The request registers the fixed test device ID before loading into the bottom banner.
        // The listener callbacks below do nothing.
        final AdRequest request = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(request);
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
        // The banner is assigned in onCreate. The null check covers lifecycle calls that arrive if
        // that assignment did not happen.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the pause to the AdView so it stops its own activity while the screen is not in
        // front.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner's resources when the activity is destroyed, including after any of
        // the finish() calls above.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }





}
