/*
 * Runs one timed barbell exercise screen. It shows the exercise title, a looping GIF read from
 * assets and a 35-second countdown drawn as seconds text and a rotated progress bar, with a banner
 * ad at the bottom. The click handlers and the timers share two flags, isPaused and isCanceled.
 * Handlers set the flags, and the next tick of a running timer sees them and cancels that timer,
 * while timeRemaining keeps the last running tick so the continue button can start a fresh timer
 * from that point. When a countdown finishes, or the left or right arrow is pressed, the screen
 * can play a whistle and speak an announcement, then replaces itself with a pause screen.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.Clase13ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.DialogInfoClase13Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity15 extends AppCompatActivity {
    /**
     * Stays null until near the end of onCreate, after every listener is registered but before any
     * of them can run.
     */
    private TTSManager ttsManager = null;
    /**
     * Exercise length in whole seconds, used both for the starting timer length and as the
     * progress divisor.
     */
    private int duration;
    /**
     * Read by every tick; when true the timer cancels itself instead of updating the display.
     */
    private boolean isPaused = false;

    private GifImageView gifImageView;
    /**
     * Also stops ticks, and unlike isPaused is set only when the screen is being left.
     */
    private boolean isCanceled = false;
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Milliseconds left as of the last tick that ran unpaused; starts at 0 and is the length of
     * the timer the continue button creates.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;

    //Nome, Descripción, Gif, Url Vídeo y Proximo ejercicio
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    /**
     * Registered as a test device in the banner's ad request.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //Set Nome, Descripción, Gif, Url Vídeo y Proximo ejercicio
        ejercicioName = getResources().getString(R.string.barra_m8_3);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_3);
        ejercicioGif = "barra_m8_3.gif";
        ejercicioVideo = "TuJr1qIi23A";
        ejercicioNext = getResources().getString(R.string.barra_m8_7);

        //Image la Categoría
        ImageView imageView = findViewById (R.id.image);
        imageView.setImageResource(R.drawable.clases_b_13);

        //Set Título do exercício no layout
        TextView tvTitulo= (TextView) findViewById(R.id.titulo);
        tvTitulo.setText(ejercicioName);

        //Set Gif do exercício no layout
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The GIF is read fully into a byte array before being handed to the view; if the asset
        // cannot be opened the exception is swallowed and the screen runs without an animation.
        InputStream inputStream = null;
        try {
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {}

        //Set Nome, Descripción do exercício, Gif, Url Vídeo para clicar informação no Inicio e indo para DetailActivity do exercício
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView Ejer15 = findViewById(R.id.ejer15);
        Ejer15.setImageResource(R.drawable.ic_tool_8);
        // Opening the details stops the GIF and sets isPaused, so the running countdown cancels
        // itself on its next tick rather than counting down behind the new screen.
        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity15.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);

            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The duration is a fixed string here rather than a stored preference, even though the
        // preferences were just loaded.
        String durationStr = "35";
        
        duration = Integer.parseInt(durationStr);
        //Set diálogo de informação para clicar informação no Inicio e indo para DialogInfo do exercício
        ImageView btnShowDialogInfo =  findViewById(R.id.buttonInfoClases);
        btnShowDialogInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Only the constructor is called and the object is not kept; the countdown is held
                // by the isPaused flag.
                DialogInfoClase13Entreno6 dialoginfo = new DialogInfoClase13Entreno6(MainActivity15.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        final ImageView buttonContinue  = findViewById(R.id.continuar);
        buttonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Cancelling any earlier timer first keeps a single timer driving the display and
                // the finish step.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Restarts from timeRemaining with a 100 ms tick. For example, pausing when the
                // last unpaused tick reported 20400 ms starts a new 20.4-second timer.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // remaining time as a percentage of the full duration
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // Spoken cues are on unless the "voz" preference has been stored as false.
                boolean voz = sharedPref.getBoolean("voz", true);
                if(voz == true){
                    String SpeakText = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(SpeakText);
                }
            }
        });

        final ImageView buttonPause  = findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pausing does not cancel the timer directly; it only sets the flag, and the timer
                // stops itself on its next tick, at most about 100 ms later.
                gifImageView.stopAnimation();
                boolean voz = sharedPref.getBoolean("voz", true);
                if(voz == true){
                    String SpeakText = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(SpeakText);
                }
                isPaused = true;

            }
        });

        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set so any tick that runs before the activity is gone cancels the
                // timer instead of reaching onFinish.
                isPaused = true;
                isCanceled= true;
                boolean voz = sharedPref.getBoolean("voz", true);
                if(voz == true){
                    String SpeakText = getResources().getString(R.string.pausa);
                    String ejercicionext=ejercicioName;
                    // Announces the pause text followed by this exercise's own name, then goes to
                    // Pause_15 with no transition animation.
                    ttsManager.initQueue(SpeakText+ejercicionext);
                }
                Intent intent = new Intent(MainActivity15.this, Pause_15.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled= true;
                boolean voz = sharedPref.getBoolean("voz", true);
                if(voz == true){
                    String SpeakText = getResources().getString(R.string.pausa);
                    String ejercicionext=ejercicioNext;
                    // Same announcement and destination as a natural finish: the pause text plus
                    // the next exercise's name, then Pause_16.
                    ttsManager.initQueue(SpeakText+ejercicionext);
                }
                Intent intent = new Intent(MainActivity15.this, Pause_16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonCloseActivity =  findViewById(R.id.buttonClose);
        buttonCloseActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close dialog sets isPaused here; dismissing it later does not clear the
                // flag, so the countdown resumes only through the continue button.
                DialogCerrarRutina  dialogo = new DialogCerrarRutina(MainActivity15.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonCompartir =  findViewById(R.id.buttonShare);
        buttonCompartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees mirrors the bar, so it drains from the opposite end as the
        // remaining time falls.
        progressBar.setRotation(180f);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);


        // 35 * 1000 is computed as an int (35000) and then widened to long.
        long countdownTime = duration * 1000;
        countDownTimer = new CountDownTimer(countdownTime, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division truncates, so 34999 ms shows as 34.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // With duration 35 the divisor is 350, so 35000 ms gives 100, 17500 ms gives
                    // 50 and anything under 350 ms gives 0.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;
                } else {
                    // The timer calls cancel on itself here, and timeRemaining is left at the
                    // value from the last unpaused tick.
                    cancel();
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
        // Only the animation restarts here; isPaused is left as it was, so the countdown still
        // waits for the continue button.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();

    }

    @Override
    public void onBackPressed() {

        // Back does not call super, so it never closes the screen directly; it shows the close
        // dialog and pauses the countdown.
        DialogCerrarRutina  dialogo = new DialogCerrarRutina(MainActivity15.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void onCountdownFinish() {
        // Forced to 0 because the last tick can leave the bar a little above empty.
        progressBar.setProgress(0);
        // The whistle follows the "pito" preference, which is on by default.
        boolean whistle = sharedPref.getBoolean("pito", true);
        if(whistle == true){
            SoundPool.playWhistle(getApplicationContext());
        }

        boolean voz = sharedPref.getBoolean("voz", true);
        if(voz == true){
            String SpeakText = getResources().getString(R.string.pausa);
            String ejercicionext=ejercicioNext;
            ttsManager.initQueue(SpeakText+ejercicionext);
        }
        //AQUI TENEMOS QUE ABRIR LA ACTIVITY SIGUIENTE (LA SIGUIENTE ACTIVITY SIMPRE SERÁ LA PAUSA)
        Intent intent = new Intent(MainActivity15.this, Pause_16.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {
        // Every request marks DEVICE_ID as a test device.
        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);

        // Set AdListener for the AdView.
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
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        super.onResume();
        // Both this check and the ones in onPause and onDestroy only skip the call when the banner
        // field is null.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * Called when leaving the activity
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        // Destroying the banner here ties its lifetime to this activity.
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    /**
     * An inner, non-static class, so its handlers can set the activity's isCanceled flag and call
     * the activity's finish and startActivity.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable means back or an outside touch also closes the dialog, with the same
            // effect as the close icon: the countdown stays paused.
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show without the default
            // dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);

            Button buttonSalir  = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar  = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only hides the dialog; the activity stays paused.
                    dialog.dismiss();
                }
            });

            // leave the routine and go back to the workout screen
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This stops any running countdown so it cannot open a pause screen after the
                    // workout screen has been opened.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno6.class));
                    dialog.dismiss();
                    // Finishing after starting the workout screen removes this exercise from the
                    // back stack.
                    finish();

                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Continuing only dismisses the dialog; isPaused stays true until the continue
                    // button on the screen is pressed.
                    dialog.dismiss();
                }
            });

            dialog.show();

        }
    }

}
