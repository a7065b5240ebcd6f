/*
 * Runs one timed exercise step. It shows the exercise gif and title, a 35-second countdown with a
 * progress bar, spoken cues, and a bottom ad banner. Buttons and dialogs set the shared flags
 * isPaused and isCanceled, and every timer tick reads them and cancels the timer. The last tick's
 * time is kept in timeRemaining so that the continue button can restart from that point. When the
 * count ends or the right arrow is tapped, the app moves to Pause_20; the left arrow goes to
 * Pause_19; the exit dialog returns to Clase9ActivityEntreno4. Each of these routes finishes this
 * activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_4.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_4.Clase9ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_4.DialogInfoClase9Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_4.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_4.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity19 extends AppCompatActivity {

    /**
     * Filled once in onCreate. The name and next values feed the spoken cues, and the description,
     * gif and video values go to the detail screen as extras.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif,ejercicioVideo, ejercicioNext;

    private AdView mBottomBanner;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    private ProgressBar progressBar;
    private TextView textView;

    /**
     * Length of the exercise in seconds. It also sets the divisor that turns remaining
     * milliseconds into progress, so changing it rescales the bar too.
     */
    private int duration;

    private GifImageView gifImageView;

    private TTSManager ttsManager = null;

    private SharedPreferences sharedPref;

    /**
     * Each timer tick reads this flag, and a true value makes that tick cancel the timer. The
     * countdown then stays stopped until the continue button starts a new timer.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving this screen. A still-running timer cancels itself on its next unpaused
     * tick.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the most recent tick, used as the restart point. It stays 0 until the
     * first tick has run.
     */
    private long timeRemaining = 0;
    private CountDownTimer timer;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locks the screen to portrait, so the layout below is only ever shown upright.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        // text entrenos para luego pasar a la pantalla de datos
        ejercicioName = getResources().getString(R.string.barra_m6_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_10);
        // Name of a file inside the app's assets. The same name is sent to the detail screen.
        ejercicioGif = "barra_m6_10.gif";
        ejercicioVideo = "2UcTzFrPGJ0";
        ejercicioNext = getResources().getString(R.string.barra_m6_10);


        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_09);

        TextView tituloView = (TextView) findViewById(R.id.titulo);
        tituloView.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole asset into memory and hands the bytes to the view. If reading fails,
            // the view is left without an animation.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }


        // boton informacion se pasa a cuadro dialogo a Activity DetailActivity
        final String titulo=ejercicioName;
        // Final copies of the exercise fields, which the anonymous click listener below captures
        // and puts into the intent.
        final String desc=ejercicioDesc;
        final String gif=ejercicioGif;
        final String video=ejercicioVideo;
        final LinearLayout info=findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pausing here makes the next tick cancel the timer, so the countdown doesn't run
                // while the detail screen is open.
                isPaused = true;
                Intent intent = new Intent(MainActivity19.this, DetailActivityClases.class);
                intent.putExtra("titulo",titulo);
                intent.putExtra("desc",desc);
                intent.putExtra("gif",gif);
                intent.putExtra("video",video);
                startActivity(intent);

            }
        });

        ImageView ejer19=findViewById(R.id.ejer19);
        ejer19.setImageResource(R.drawable.ic_tool_8);


        sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity19.this);
        // Exercise length of 35 seconds.
        duration = Integer.parseInt("35");

        // boton informacion // muestra cuadro dialogo con instrucciones
        final ImageView info2 =findViewById(R.id.buttonInfoClases);
        info2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pauses the countdown while the instruction dialog is open. Only the continue
                // button restarts it.
                isPaused = true;
                DialogInfoClase9Entreno4 dialog = new DialogInfoClase9Entreno4(MainActivity19.this);
            }
        });


        //AD SETTINGS
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //START BUTTON
        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // reanuda desde el tiempo restante
                long durationInMillis = timeRemaining;
                startCountdown(durationInMillis);
                // The "voz" preference defaults to true, so cues are spoken unless that preference
                // is stored as false.
                if(sharedPref.getBoolean("voz", true)){
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });

        //PAUSE BUTTON
        ImageView pause = findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                final String ourText = getResources().getString(R.string.sn_pause);
                if (sharedPref.getBoolean("voz", true)){
                    ttsManager.initQueue(ourText);
                }
                // Set after the spoken cue. The timer stops on its next tick, and timeRemaining
                // keeps the value from the tick before.
                isPaused = true;
            }
        });
        //BUTTONS LAST EXERCISE & NExT EXERCISE
        ImageView imagenLeft = findViewById(R.id.left);
        imagenLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Both flags are set so that any tick still delivered before finish cancels the
                // timer.
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)) {
                    String sn_pausa = getResources().getString(R.string.pausa);
                    String sn_nombre = ejercicioName;
                    ttsManager.initQueue(sn_pausa + sn_nombre);
                }
                Intent intent = new Intent(MainActivity19.this, Pause_19.class);
                startActivity(intent);
                // Passing 0 for both animations switches screens without a transition. Finishing
                // removes this exercise from the back stack.
                overridePendingTransition(0, 0);
                finish();
            }
        });
        // BUTTONS LAST EXERCISE & NExT EXERCISE
        ImageView imagenRight = findViewById(R.id.right);
        imagenRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)) {
                    String sn_pausa = getResources().getString(R.string.pausa);
                    String sn_nombre = ejercicioNext;
                    ttsManager.initQueue(sn_pausa + sn_nombre);
                }
                Intent intent = new Intent(MainActivity19.this, Pause_20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        // CLOSE BUTTON
        ImageView close = findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                {
                    // The dialog builds and shows itself in its constructor, so the reference
                    // isn't used again.
                    DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity19.this);
                    gifImageView.stopAnimation();
                    isPaused = true;
                }
            }
        });
        // SHARE BUTTON
        ImageView share = findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                {
                    gifImageView.stopAnimation();
                    isPaused = true;
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    String shareBodyText = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                    shareIntent.putExtra(Intent.EXTRA_TEXT,shareBodyText);
                    startActivity(Intent.createChooser(shareIntent, "Share with"));
                }
            }
        });

        // settings <timer> y <View progress bar>
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turning the bar half a turn makes it fill and drain from the opposite side.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);


        //text to speech
        ttsManager = new TTSManager();
        // Initialised here, at the end of onCreate. Every listener that calls initQueue can only
        // run after onCreate returns.
        ttsManager.init(this);

        // Contador
        long durationInMillis = duration * 1000;
        startCountdown(durationInMillis);


    }
    //codigo gif carga y corre en OnStart y para en OnStop
    @Override
    protected void onStart() {
        super.onStart();
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();

    }

    /**
     * Each call cancels the previous timer and makes a new one, so only one runs. Pause and exit
     * stop it through isPaused or isCanceled, which its onTick reads.
     */
    private void startCountdown(long durationInMillis) {
        // Cancelling the old timer first stops two timers from updating the label and progress at
        // once, for example after continue is pressed twice.
        if (timer != null) {
            timer.cancel();
        }
        // 100 is passed as the tick step in milliseconds, so the label and bar update several
        // times per second.
        timer = new CountDownTimer(durationInMillis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The pause check comes first, so a paused timer cancels itself whatever
                // isCanceled holds.
                if (!isPaused) {
                    if (isCanceled) {
                        this.cancel();
                    } else {
                        // Integer division truncates to whole seconds. For example, 34999 ms shows
                        // "34".
                        textView.setText(String.valueOf(millisUntilFinished / 1000));
                        // The divisor is duration × 10 = 350, so 35000 ms gives 100, 17500 gives
                        // 50 and anything under 350 gives 0. After a resume, the bar is still a
                        // share of the full 35 seconds because duration never changes.
                        int progress = (int) (millisUntilFinished / (duration * 10));
                        progressBar.setProgress(progress);
                        // Stored on every visible tick so that a pause or resume loses at most one
                        // tick step.
                        timeRemaining = millisUntilFinished;
                    }
                } else {
                    this.cancel();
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
    public void onBackPressed() {
        // Back shows the exit dialog and pauses the timer. super is not called, so back alone
        // never closes this screen.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity19.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Exit confirmation. It is an inner class so that its buttons can set isCanceled and finish
     * the enclosing activity. All of its work happens in the constructor.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancelable dialog can also be dismissed with back or an outside tap. That has the
            // same effect as the close icon: the timer stays paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            final ImageView buttonCerrar=(ImageView)dialog.findViewById(R.id.buttonCerrar);
            final Button buttonSalir=(Button)dialog.findViewById(R.id.buttonSalir);
            final Button buttonContinuar=(Button)dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stops any live timer before the app leaves for the workout screen.
                    isCanceled = true;
                    MainActivity19.this.startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno4.class));
                    dialog.dismiss();
                    finish();
                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only dismisses the dialog. The countdown stays stopped until the screen's
                    // own continue button is tapped.
                    dialog.dismiss();
                }
            });
            // muestra el cuadro de dialogo; los botones de arriba lo cierran
            dialog.show();
        }
    }

    /**
     * Called from the timer's onFinish. It empties the bar, plays the optional whistle and spoken
     * cue, then hands over to Pause_20 and closes this exercise.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        // The "pito" preference defaults to true, so the whistle plays unless it is stored as
        // false.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String sn_pausa =  getResources().getString(R.string.pausa);
            String sn_nombre = ejercicioNext ;
            // The spoken text is the pause phrase followed directly by the next exercise's name,
            // with no separator added.
            ttsManager.initQueue(sn_pausa  + sn_nombre );
        }
        Intent intent = new Intent(MainActivity19.this, Pause_20.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Loads the bottom banner with a request that registers DEVICE_ID as a test device. The
     * listener's callbacks are empty.
     */
    private void setUpBottomBanner() {
        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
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
        // The banner's pause, resume and destroy calls follow the activity's lifecycle. The null
        // checks keep these calls from failing if the view wasn't found in the layout.
        if (null != mBottomBanner) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mBottomBanner) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner's resources once the activity is destroyed, including after each
        // finish above.
        if (null != mBottomBanner) {
            mBottomBanner.destroy();
        }
    }

}
