/*
 * Runs a fixed ten-second rest countdown before a giant-set exercise. The screen shows the
 * exercise name, an animated GIF from assets, a countdown number and a draining progress bar.
 * onCreate builds the views and starts a CountDownTimer whose ticks update the text, the bar and
 * timeRemaining. Pause, info, share, close and back only set isPaused, and the running timer
 * cancels itself at its next tick. The continue button builds a fresh timer from timeRemaining, so
 * pause and resume meet in that shared field. When a timer runs out, an optional whistle and
 * spoken name play and MainActivity27 replaces the task, while the arrow buttons jump straight to
 * MainActivity26 or MainActivity27.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.Clase2ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.workouts.MainActivity26;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.workouts.MainActivity27;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Activity for the rest screen ahead of the exercise; it holds the pause state that its click
 * listeners and timer callbacks share.
 */
public class Pause_27 extends AppCompatActivity {


   // Admob adView publicidad
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    //nombre ejercicio
    String ejercicioName;
    String ejercicio0Name;
    private GifImageView gifImageView;
    String ejercicioGif;
    String ejercicioDesc;
    String ejercicioVideo;

    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Pause length in seconds (10); onTick divides by duration * 10 so the remaining milliseconds
     * map onto a 0–100 progress value.
     */
    private int duration;

    private SharedPreferences sharedPref;

    private TTSManager ttsManager = null;

    /**
     * Set by every control that interrupts or leaves the countdown; a ticking timer cancels itself
     * once it sees it true, and only the continue button clears it.
     */
    private boolean isPaused = false;
    /**
     * Marks that the screen is being left (arrow buttons, or exit in the close dialog); like
     * isPaused it makes the timer cancel at its next tick, and continue clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Last remaining time in milliseconds recorded by onTick; the continue button restarts from
     * this value. It stays 0 until the first tick has run.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // views
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        //nombre titulo
        ejercicio0Name = (getResources().getString(R.string.barra_m2_8));
        // The one name string is used for the title, the detail screen extras and the spoken
        // announcement when the countdown ends.
        ejercicioName = (getResources().getString(R.string.barra_m2_8));
        ejercicioDesc = (getResources().getString(R.string.Desc_barra_m2_8));
        ejercicioGif = "barra_m2_8.gif";
        ejercicioVideo = "4O2HCJJOR-8";

        //titulo ejercicio
        TextView Titulo = (TextView) findViewById(R.id.titulo);
        Titulo.setText(ejercicioName);

        //MOSTRAR GIF
        gifImageView= findViewById(R.id.gifImageView);

        // The GIF is read fully into a byte array and handed to the view; if the asset can't be
        // opened, the IOException is caught and the screen carries on without the animation.
        try {

            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        //icono ejercicios
        ImageView ico_ejercicios = findViewById(R.id.ejer27);
        ico_ejercicios.setImageResource(R.drawable.ic_ejercicios);
        ico_ejercicios.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        //imagen músculo
        ImageView muscle = (ImageView) findViewById(R.id.image);
        muscle.setImageResource(R.drawable.clases_b_02);

        //variable para enviar info y video
        final String titulo = (ejercicioName);
        final String desc = (ejercicioDesc);
        final String gif = (ejercicioGif);
        final String video = (ejercicioVideo);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen stops the GIF and flags the countdown as paused; on return,
        // the countdown stays stopped until continue is tapped.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused =true;

                //enviar variables al detail activity
                Intent intent = new Intent(Pause_27.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        //admob
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        /// View to countdown


        ((TextView) findViewById(R.id.textPausa)).setText(R.string.preparate);
        // Default preferences hold the "pito" (whistle) and "voz" (speech) switches read by the
        // timers and buttons; both count as on when never set.
        this.sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        this.duration = Integer.parseInt("10");
        TextView textView = ((TextView) findViewById(R.id.timer));
        ImageView buttonClose = ((ImageView) findViewById(R.id.buttonClose));
        ImageView buttonInfo = ((ImageView) findViewById(R.id.buttonInfoClases));
        //view to create progress bar
        progressBar = ((ProgressBar) findViewById(R.id.progressBar));
        // Turned half a turn, so as the progress value falls the bar empties from the opposite
        // end.
        progressBar.setRotation(180);



        this.textView = textView;


        // iniciar  TextToSpeech Manager
        ttsManager = new TTSManager();
        ttsManager.init(this);

        //duración fija de la pausa en milisegundos
        long duration = Integer.parseInt("10") * 1000;


        //pop up info
        buttonInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused =true;
                //pop up info
                new DialogInfoGiantSet(Pause_27.this);

            }
        });



        //Crear un nuevo temporizador

        countDownTimer = new CountDownTimer(duration, 100)
        {

            public void onTick(long millisUntilFinished)
            {
                // Pausing works by cancelling from inside the tick rather than from the buttons,
                // so a pause takes effect on the next tick and timeRemaining keeps the value from
                // the tick before.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    //to get progress
                    int i = (int) (millisUntilFinished / (Pause_27.this.duration * 10));
                    progressBar.setProgress(i);
                    timeRemaining = millisUntilFinished;
                }
            }
            // Reached when this first countdown runs out; it plays the whistle and speaks the
            // exercise name when those preferences are on.
            public void onFinish()
            {
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                //leer en voz alta ejercicio name
                if (sharedPref.getBoolean("voz", true)) {
                    String ejerciNameStr = ejercicioName;
                    ttsManager.initQueue(ejerciNameStr);

                }

                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_27.this, MainActivity27.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and those below it in the same task, so Back
                // from the exercise screen does not return to this pause or the screens before it.
                finishAffinity();


            }
        }.start();

        // Close opens the confirm dialog and pauses; choosing continue inside that dialog only
        // dismisses it, so the countdown resumes only through the continue button.
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DialogCerrarRutina(Pause_27.this);
                gifImageView.stopAnimation();
                isPaused =true;

            }
        });


        //botón compartir
        ImageView share = findViewById(R.id.buttonShare);
        // Sharing pauses the countdown too, then sends the store link as plain text through the
        // system chooser.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused =true;

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String url = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                shareIntent.putExtra(Intent.EXTRA_TEXT, url);
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });


        ////////////////botones//////////////////////////
        //////////////////////////////////////////////
        //botón continuar
        ImageView contin = (ImageView) findViewById(R.id.continuar);
        contin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pressing continue while a timer is already running restarts it from the latest
                // timeRemaining, since the running one is cancelled below.
                if (sharedPref.getBoolean("voz", true)) {
                    //leer en voz alta
                    String goNext = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(goNext);
                }

                gifImageView.startAnimation();
                isPaused =false;
                isCanceled = false;

                // timeRemaining is only updated while a timer is ticking. Any timer still running
                // is cancelled first, so only one runs.
                long millisInFuture = timeRemaining;
                //Crear un nuevo temporizador

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer, but started from the saved remaining time
                // rather than the full ten seconds.
                countDownTimer = new CountDownTimer(millisInFuture, 100)
                {

                    public void onTick(long millisUntilFinished)
                    {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            //to get progress
                            int i = (int) (millisUntilFinished / (Pause_27.this.duration * 10));
                            progressBar.setProgress(i);
                            timeRemaining = millisUntilFinished;
                        }
                    }
                    // Unlike the first timer's finish, no whistle is played here; only the
                    // optional spoken name before moving on to MainActivity27.
                    public void onFinish()
                    {

                        //leer en voz alta ejercicio name
                        if (sharedPref.getBoolean("voz", true)) {
                            String ejerciNameStr = ejercicioName;
                            ttsManager.initQueue(ejerciNameStr);
                        }



                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_27.this, MainActivity27.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });


        //pausa
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        // Pause only sets the flag and announces it; the running timer notices the flag on its
        // next tick and cancels, leaving timeRemaining as the resume point.
        pausa.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {

                    //leer en voz alta
                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }
            }
        });


        //ejercicio anterior
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both flags are set so the running timer stops itself at its next tick once this
                // screen is replaced.
                isPaused = true;
                isCanceled = true;

                //leer en voz alta ejercicio name
                if (sharedPref.getBoolean("voz", true)) {
                    // Speaks ejercicio0Name, which holds the same string resource as ejercicioName
                    // here, before moving to MainActivity26.
                    String ejerciName0Str = ejercicio0Name;
                    ttsManager.initQueue(ejerciName0Str);
                }

                Intent intent = new Intent(Pause_27.this, MainActivity26.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Plain finish() closes only this screen, unlike the finishAffinity used when the
                // timer ends, so earlier activities stay on the back stack.
                finish();
            }
        });

        //siguiente ejercicio
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                //leer en voz alta ejercicio name
                if (sharedPref.getBoolean("voz", true)) {
                    String ejerciNameStr = ejercicioName;
                    ttsManager.initQueue(ejerciNameStr);
                }

                Intent intent = new Intent(Pause_27.this, MainActivity27.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animation follows visibility: started in onStart and stopped in onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it asks through the exit dialog and pauses the countdown
        // meanwhile.
        new DialogCerrarRutina(Pause_27.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    //////////admob//////////////
    private void setUpBottomBanner(){
        // The request is built with the DEVICE_ID constant passed to addTestDevice; both listener
        // callbacks are empty.
        AdRequest adRequest1 = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest1);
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
     * Banner resume, pause and destroy are forwarded from the activity lifecycle, guarded in case
     * the banner view was not found.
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
    ////////////////////////////

    //pop up cerrar rutina
    private class DialogCerrarRutina {

        /**
         * Builds and shows a dialog with no title bar and a transparent background; the close icon
         * and continue button just dismiss it, while the exit button leaves the workout.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Sets isCanceled so the countdown stops at its next tick, finishes this
                    // activity and opens Clase2ActivityNivel_3.
                    isCanceled = true;
                    Pause_27.this.finish();
                    startActivity(new Intent(getApplicationContext(), Clase2ActivityNivel_3.class));
                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();

        }


    }


}
