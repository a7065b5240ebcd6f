/*
 * Runs one timed barbell exercise screen. onCreate loads the exercise's texts and GIF, wires the
 * buttons, and starts a 35-second countdown that refreshes a seconds label and a reversed progress
 * bar every 100 ms. The pause, info, share, close and back actions set the shared isPaused flag,
 * and the running timer cancels itself on its next tick. The continue button builds a fresh timer
 * from timeRemaining, the last value a tick stored. When the countdown ends, or the right arrow is
 * pressed, the activity may speak a prompt and then opens Pause_23 and finishes; the left arrow
 * opens Pause_22 instead.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.Clase10ActivityEntreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.DialogInfoClase10Entreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity22 extends AppCompatActivity {

    /**
     * Stays null until near the end of onCreate. Click handlers use it only after onCreate has
     * returned, so the late setup is reached first.
     */
    private TTSManager ttsManager = null;
    /**
     * Exercise length in seconds. Both timers also use it to scale milliseconds into progress
     * units.
     */
    private int duration;
    private SharedPreferences sharedPref;

    private GifImageView gifImageView;
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Read by every onTick. Setting it to true does not stop the timer at once: the timer calls
     * cancel() on its following tick, within about 100 ms.
     */
    private boolean isPaused = false;

    /**
     * Set by the arrow buttons and the exit dialog before the activity leaves. A timer still
     * running then stops on its next tick instead of updating views.
     */
    private boolean isCanceled = false;
    /**
     * Last millisecondsUntilFinished stored by a tick that was not paused. The continue button
     * uses it as the length of the resumed countdown, so a resume picks up where the last visible
     * tick left off.
     */
    private long timeRemaining = 0;
    /**
     * Replaced each time continue is pressed, and the old instance is cancelled first, so only one
     * countdown drives the views.
     */
    private CountDownTimer timer;

    // ad view
    private AdView mBottomBanner;

    // this is a test device ID for placing ads. To get your device ID, run
    // the app and check logcat. There will be an entry similar to:
    // Use AdRequest.Builder.addTestDevice("XXXXX") to get test ads on this
    // device."
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * ejercicioNext is filled from the same string resource as ejercicioName, so both spoken
     * transitions announce the same name.
     */
    String ejercicioName,ejercicioDesc,ejercicioGif,ejercicioVideo,ejercicioNext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait so the layout and the running countdown are not rebuilt on
        // rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        ejercicioName = getResources().getString(R.string.barra_m1_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_8);
        ejercicioGif = "barra_m1_8.gif";
        ejercicioVideo = "X7-hLipTyZY";
        ejercicioNext = getResources().getString(R.string.barra_m1_8);

        ImageView imagen = (ImageView) findViewById(R.id.image);
        imagen.setImageResource(R.drawable.clases_b_10);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView  = (GifImageView) findViewById(R.id.gifImageView);
        // Reads the whole GIF asset into memory because GifImageView plays from a byte array, not
        // from a stream.
        try {
            byte[] bytes = IOUtils.toByteArray(this.getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        // Final local copies are needed because the anonymous click listener below captures these
        // values.
        final String titu=ejercicioName;
        final String des=ejercicioDesc;
        final String gifName=ejercicioGif;
        final String video=ejercicioVideo;


        ImageView gif= (ImageView) findViewById(R.id.ejer22);
        gif.setImageResource(R.drawable.ic_tool_8);


        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Pauses the exercise and opens the detail screen with the title, description, GIF asset
        // name and video id under the keys "titulo", "desc", "gif" and "video".
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent detailIntent = new Intent(MainActivity22.this, DetailActivityClases.class);
                detailIntent.putExtra("titulo", titu);
                detailIntent.putExtra("desc", des);
                detailIntent.putExtra("gif", gifName);
                detailIntent.putExtra("video", video);
                startActivity(detailIntent);
            }
        });


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        //Duración
        String duracion = "35";
        // Worked value: "35" parses to 35, so startTime is 35 * 1000 = 35000 ms.
        duration = Integer.parseInt(duracion);

        // duración del ejercicio en milisegundos
        final long startTime = duration * 1000;


        final ImageView info_clases = (ImageView) findViewById(R.id.buttonInfoClases);
        // Pauses the GIF and the countdown, then constructs the class-specific info dialog with
        // this activity as its context.
        info_clases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase10Entreno19 alert = new DialogInfoClase10Entreno19(MainActivity22.this);

            }
        });


        //ads
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        ImageView button = (ImageView)findViewById( R.id.continuar);
        // Resume path. It clears both flags, cancels any timer object still held, and starts a new
        // one for timeRemaining milliseconds. It then speaks the continue prompt when the "voz"
        // preference is on, which is the default.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                if (timer != null) {
                    timer.cancel();
                }
                timer = new CountDownTimer(timeRemaining, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText("" + millisUntilFinished / 1000);
                            // Maps milliseconds to 0–100. For example, 35000 / (35 * 10) = 100 at
                            // the start, 17500 / 350 = 50 halfway, and values under 350 give 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                timer.start();

                // The "voz" preference defaults to true, so voice prompts play unless the user has
                // turned them off.
                if(sharedPref.getBoolean("voz", true)){
                    // personal-tts voice
                    String inst= getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(inst);
                }
            }
        });

        //PAUSA
        ImageView button2 = (ImageView)findViewById( R.id.pausa);
        // Only stops the GIF, speaks the pause prompt and raises isPaused. The countdown stops on
        // its next tick and keeps timeRemaining for the continue button.
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();

                if(sharedPref.getBoolean("voz", true)){
                    // personal-tts voice
                    String inst= getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(inst);
                }

                isPaused = true;
            }
        });


        ImageView left = (ImageView)findViewById( R.id.left);
        // Goes back to the rest screen Pause_22. It raises both flags first so the current timer
        // stops, announces the current exercise, then finishes this activity.
        // overridePendingTransition(0, 0) turns off the switch animation.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true)){
                    // personal-tts voice
                    String inst= getResources().getString(R.string.pausa);
                    String sig = ejercicioName;
                    ttsManager.initQueue(inst + sig);
                }

                Intent mainIntent = new Intent(MainActivity22.this, Pause_22.class);
                MainActivity22.this.startActivity(mainIntent);
                MainActivity22.this.overridePendingTransition(0, 0);
                MainActivity22.this.finish();
            }
        });

        ImageView right = (ImageView)findViewById( R.id.right);
        // Skips ahead exactly as a finished countdown would, but without the whistle: it stops the
        // timer, announces ejercicioNext, and replaces this activity with Pause_23.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true)){
                    // personal-tts voice
                    String inst= getResources().getString(R.string.pausa);
                    String sig = ejercicioNext;
                    ttsManager.initQueue(inst + sig);
                }

                Intent mainIntent = new Intent(MainActivity22.this, Pause_23.class);
                MainActivity22.this.startActivity(mainIntent);
                MainActivity22.this.overridePendingTransition(0, 0);
                MainActivity22.this.finish();
            }
        });


        ImageView buttonCerrar = (ImageView)findViewById( R.id.buttonClose);
        // Pauses the exercise and shows the exit confirmation dialog. Its constructor shows the
        // dialog itself, so the returned object is not kept.
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DialogCerrarRutina alert = new DialogCerrarRutina(MainActivity22.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });



        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        // Pauses the exercise and opens the system share chooser with a fixed plain-text store
        // link.
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes it drain in the opposite direction as the progress
        // value falls from 100 to 0.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        // personal-tts voice
        ttsManager = new TTSManager();
        // Initialised before the first timer is built, because the timer's onFinish and the
        // buttons call initQueue on it.
        ttsManager.init(this);


        // Created last, after textView, progressBar and ttsManager are assigned, because onTick
        // and onFinish use all three. The label shows whole seconds by integer division: 34999 ms
        // displays as 34.
        timer = new CountDownTimer(startTime, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText("" + millisUntilFinished / 1000);
                    int progress = (int) (millisUntilFinished / (duration*10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };
        timer.start();
    }


    @Override
    protected void onStart() {
        super.onStart();

        // Restarts the GIF whenever the activity becomes visible again. This does not resume the
        // countdown, which still needs the continue button.
        gifImageView.startAnimation();

    }

    @Override
    protected void onStop() {
        super.onStop();

        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        DialogCerrarRutina alert = new DialogCerrarRutina(MainActivity22.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Shared end of a countdown. It empties the bar, whistles if "pito" is on, speaks the pause
     * prompt followed by the next exercise name if "voz" is on, and then replaces this activity
     * with Pause_23 without a transition.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        //pito
        if(sharedPref.getBoolean("pito", true)){
            SoundPool.playWhistle(getApplicationContext());
        }

        // personal-tts voice
        if(sharedPref.getBoolean("voz", true)){
            String inst= getResources().getString(R.string.pausa);
            String sig = ejercicioNext;
            ttsManager.initQueue(inst + sig);
        }

        //DESCANSO
        Intent mainIntent = new Intent(MainActivity22.this, Pause_23.class);
        MainActivity22.this.startActivity(mainIntent);
        MainActivity22.this.overridePendingTransition(0, 0);
        MainActivity22.this.finish();


    }

    //ads
    private void setUpBottomBanner() {
        // Requests a banner ad, with DEVICE_ID registered as a test device. The listener callbacks
        // are left empty.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice( DEVICE_ID )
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


    /**
     * Exit confirmation dialog that builds, wires and shows itself in its constructor. Only the
     * exit button leaves the routine. The close icon and the continue button just dismiss it and
     * leave the exercise paused until the continue control is pressed.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context){

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature( Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the rounded shape from the dialog layout show
            // without the default frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView imgclose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button cont = (Button) dialog.findViewById(R.id.buttonContinuar);

            imgclose.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Raises isCanceled so the countdown stops instead of firing onCountdownFinish later.
            // It then opens the routine's class screen and finishes this activity.
            salir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno19.class));
                    dialog.dismiss();
                    finish();

                }
            });

            cont.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Null checks guard the banner lifecycle calls. The AdView is forwarded the matching
        // resume, pause and destroy events.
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
