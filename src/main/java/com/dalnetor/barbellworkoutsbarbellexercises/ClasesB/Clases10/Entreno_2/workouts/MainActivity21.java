/*
 * Runs one timed exercise screen: it shows the exercise title and a looping GIF, counts down 35
 * seconds on a text label and a progress bar, and then optionally whistles, announces the next
 * exercise and hands over to Pause_22. Most controls pause by setting isPaused, which the running
 * timer reads on its next tick before cancelling itself. The continue button builds a new timer
 * from timeRemaining, the last value a tick stored. The arrows and the finish path set isCanceled,
 * start Pause_21 or Pause_22 and finish this activity, while spoken cues run only when the "voz"
 * preference is on.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.Clase10ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.DialogInfoClase10Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity21 extends AppCompatActivity {

    /**
     * Countdown length in seconds, set to 35 in onCreate; it gives both the starting milliseconds
     * and the progress scale.
     */
    private int duration;
    /**
     * Exercise texts and asset names filled in onCreate; ejercicioNext is the name spoken when
     * leaving for Pause_22.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private GifImageView gifImageView;

    private TTSManager ttsManager = null;
    /**
     * Set by the buttons and read by every onTick; a tick that sees either flag cancels its timer
     * instead of updating the views.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last live tick; continue restarts the countdown from here, and
     * it stays 0 until the first tick runs.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;

    private AdView mBottomBanner;
    /**
     * Registered as a test device on the banner's ad request.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locks the screen to portrait, so rotation never recreates the activity and restarts the
        // countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        //// Ejercicio Titulo
        ejercicioName = getResources().getString(R.string.barra_m3_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_10);
        ejercicioGif = "barra_m3_10.gif";
        ejercicioVideo = "E3_Kr-3FZwE";
        ejercicioNext  = getResources().getString(R.string.barra_m3_25);

        final ImageView imagen = (ImageView) findViewById(R.id.image);
        imagen.setImageResource(R.drawable.clases_b_10);

        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

        //GIF
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        InputStream gifStream = null;
        // The whole GIF asset is read into a byte array before being handed to the view.
        try { gifStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(gifStream);
            // Use the setBytes or setBytes overloads to pass in the GIF bytes to be loaded
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }


        // Final copies let the anonymous info listener below capture these values.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc ;
        final String gif = ejercicioGif ;
        final String video = ejercicioVideo ;




        ////ICONO
        ((ImageView) findViewById(R.id.ejer21)).setImageResource(R.drawable.ic_tool_8);

        final LinearLayout  timerLL = (LinearLayout)findViewById(R.id.info);
        // Tapping the info area pauses the countdown and GIF, then opens the detail screen with
        // the four values under the keys "titulo", "desc", "gif" and "video".
        timerLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                gifImageView.stopAnimation();
                isPaused = true;


                Intent intent = new Intent(MainActivity21.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);

            }
        });



        // Default preferences hold the "voz" (spoken cues) and "pito" (whistle) switches, both
        // treated as on when unset.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity21.this);

        duration = Integer.parseInt("35");

        ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                //ejercicio detalle
                gifImageView.stopAnimation();
                // Pausing here means the timer cancels itself on its next tick while the info
                // dialog is shown.
                isPaused = true;

                DialogInfoClase10Entreno2 c = new DialogInfoClase10Entreno2(MainActivity21.this);

            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

        setUpBottomBanner();
        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Resumes from where the last live tick left off rather than from the full
                // duration.
                long initialDuration = timeRemaining;

                // Each press creates a new timer. The older one is cancelled first, so only one
                // drives the views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(initialDuration, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // A cancelled timer stops updating the views, so timeRemaining keeps the
                        // last value written before the pause.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Maps remaining time to 0..100: with duration 35, 35000 ms gives
                            // 35000 / 350 = 100 and 17500 ms gives 50.
                            int progress = (int) (millisUntilFinished / (10 * duration));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                //voz
                if (sharedPref.getBoolean("voz", true)) {
                    // Announces the resume through TTS only when spoken cues are enabled.
                    String mString = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(mString);

                }
            }
        });

        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stops the GIF at once, but the countdown halts only at the next tick, when
                // onTick sees isPaused.
                gifImageView.stopAnimation();
                //pausa
                if (sharedPref.getBoolean("voz", true)) {
                    String mString = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(mString);

                }
//pause
                isPaused = true;
            }
        });

        ((ImageView) findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Setting both flags stops the running timer before leaving for Pause_21; the cue
                // speaks the pause text followed by this exercise's name.
                isPaused = true;
                isCanceled = true;
                //voz
                if (sharedPref.getBoolean("voz", true)) {
                    String mString = getResources().getString(R.string.pausa);
                    String aString = ejercicioName;
                    ttsManager.initQueue(mString+aString);

                }
                Intent intent = new Intent(MainActivity21.this, Pause_21.class);
                startActivity(intent);

                // Switches screens with no animation, and finish removes this screen so it is not
                // returned to from the next one.
                overridePendingTransition(0, 0);
                finish();


            }
        });

        ((ImageView) findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // Same exit as the countdown finishing, but without the whistle: it announces the
                // next exercise and moves to Pause_22.
                isPaused = true;
                isCanceled = true;
                //voz
                if (sharedPref.getBoolean("voz", true)) {
                    String mString = getResources().getString(R.string.pausa);
                    String aString = ejercicioNext;
                    ttsManager.initQueue(mString+aString);

                }
                Intent intent = new Intent(MainActivity21.this, Pause_22.class);
                startActivity(intent);

                overridePendingTransition(0, 0);
                finish();


            }
        });

        ((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Shows the close dialog and pauses the countdown; only the dialog's exit button
                // leaves the routine.
                DialogCerrarRutina c = new DialogCerrarRutina(MainActivity21.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();

                isPaused = true;


                // Pauses, then offers a plain-text share through the system chooser.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));

            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar half a turn makes it shrink from the opposite side as progress falls
        // toward 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        //voz
        ttsManager = new TTSManager();
        // TTS is set up here, before the first timer starts; the button handlers that use it run
        // only later, on user taps.
        ttsManager.init(this);

        // 35 seconds become 35000 ms for the first countdown.
        long Duration = duration * 1000;

        // Starts the full countdown at once; its tick and finish logic matches the timer that the
        // continue button builds.
        countDownTimer = new CountDownTimer(Duration, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (10 * duration));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Ties the GIF animation to visibility, so it restarts on return even if the countdown is
        // still paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    public void onBackPressed() {
        // Does not call super, so Back never closes the screen directly; it pauses and asks
        // through the close dialog instead.
        DialogCerrarRutina c = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //termino etiempo
    private void onCountdownFinish() {
        // Called when a countdown runs out: it empties the bar, plays the whistle if "pito" is on,
        // announces the next exercise if "voz" is on, then moves on.
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
//voz
        if (sharedPref.getBoolean("voz", true)) {
            String mString = getResources().getString(R.string.pausa);
            String aString = ejercicioNext;
            ttsManager.initQueue(mString+aString);
        }
        // Finishing the countdown leads to the same Pause_22 screen as the right arrow.
        Intent intent = new Intent(MainActivity21.this, Pause_22.class);
        startActivity(intent);

        overridePendingTransition(0, 0);
        finish();


    }

    /**
     * Building an instance creates and shows the close-routine dialog; the constructor wires its
     * three buttons to this activity's state.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Can be dismissed by Back or an outside tap, leaving the countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            final ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            final Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            final Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks the countdown cancelled, returns to Clase10ActivityEntreno2 and
                    // finishes this screen.
                    isCanceled = true;


                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno2.class));
                    dialog.dismiss();
                    finish();
                }
            });

            // Only dismisses the dialog; isPaused stays true, so the countdown restarts only when
            // the continue button is pressed.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                }
            });
            dialog.show();
        }
    }
    private void setUpBottomBanner() {
        // Builds an ad request that lists DEVICE_ID as a test device and loads it into the bottom
        // banner; the listener callbacks do nothing.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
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
        // Each lifecycle hook forwards to the banner when it exists: resume, pause, and destroy
        // when the activity ends.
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
