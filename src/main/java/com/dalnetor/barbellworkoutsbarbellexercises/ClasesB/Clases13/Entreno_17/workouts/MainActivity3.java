/*
 * An Android screen that runs one timed barbell exercise. It shows a looping GIF from the app
 * assets and counts down 35 seconds with a number and a progress bar. Voice cues through
 * TTSManager play only when the "voz" preference is on. Every control that interrupts the exercise
 * sets shared flags, and the running timer cancels itself on its next tick when it sees them; the
 * continue button starts a new timer from the last remaining time. When time runs out, or on the
 * right arrow, it moves to Pause_4; the left arrow goes to Pause_3. Close and back ask for
 * confirmation before returning to Clase13ActivityEntreno17 and showing an interstitial ad.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.workouts;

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
import com.google.android.gms.ads.InterstitialAd;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.Clase13ActivityEntreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.DialogInfoClase13Entreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.pause.Pause_4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity3 extends AppCompatActivity {


    private TextView textView;

    private ProgressBar progressBar;
    /**
     * Length of the exercise in seconds. It is also the divisor when tick milliseconds are scaled
     * to progress-bar units.
     */
    private int duration;



    /**
     * Both the banner and the interstitial requests register this id as a test device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private InterstitialAd mInterstitialAd;
    private AdView mBottomBanner;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Set by every control that interrupts the exercise. It is cleared only by the continue
     * button, so the countdown stays stopped after returning from share, info or the close dialog
     * until continue is pressed.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving for a pause screen or closing the routine, so that a timer still ticking
     * stops instead of updating a finished screen.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran unpaused. The continue button restarts from this
     * value.
     */
    private long timeRemaining = 0;
    /**
     * Only one timer should run at a time. Each new timer first cancels the one held here.
     */
    private CountDownTimer timer;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        // These four values are passed to DetailActivityClases as the exercise title, description,
        // asset GIF name and video id.
        final String titu=getResources().getString(R.string.barra_m7_1);
        final String des=getResources().getString(R.string.Desc_barra_m7_1);
        final String g="barra_m7_1.gif";
        final String v="mpffm4_mJKE";

        // Title of the next exercise. The right arrow and the natural end of the countdown both
        // announce it before moving to Pause_4.
        final String ejer2=getResources().getString(R.string.barra_m7_15);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_13);
        TextView titulo=(TextView)findViewById(R.id.titulo);
        titulo.setText(titu);

        // Must run before onStart and before any click, because it assigns gifImageView, which the
        // lifecycle methods and listeners dereference.
        ejercicio();
        infoejercicio();




        info(titu,des,g,v);
        // Assigned here, before any click listener can run, because the listeners read the "voz"
        // flag from it.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Gives 35 seconds, which Countdown turns into 35000 ms.
        duration = Integer.parseInt("35");
        buttonInfo();
        anuncio();


        //implementar botones siguiente y atras

        buttoncontinuar();
        buttonpausa();
        // The left arrow receives the current exercise title, so its voice cue announces this
        // exercise rather than the next one.
        buttonleft(titu);
        buttonright(ejer2);

        buttonclose();

        ImageView buttonShare=(ImageView)findViewById(R.id.buttonShare);
        // Sharing pauses the exercise. On return, onStart restarts the GIF, but the timer stays
        // stopped until continue is pressed.
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turning the bar 180 degrees makes it drain from the other side as the value falls from
        // 100 toward 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // textView and progressBar are assigned above, before the timer that writes to them is
        // started.
        Countdown(duration);

        BuildInterstitialAd();
    }

    private GifImageView gifImageView;

    /**
     * Resumes the GIF whenever the screen becomes visible again. The countdown is not restarted
     * here.
     */
    protected void onStart() {
        super.onStart();
        // Start animation
        gifImageView.startAnimation();
    }

    protected void onStop() {
        super.onStop();
        // Stop animation
        gifImageView.stopAnimation();
    }

    /**
     * Back does not leave directly. It opens the confirmation dialog, whose constructor shows it,
     * and pauses the exercise meanwhile.
     */
    public void onBackPressed() {
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }



    private void buttonclose() {
        ImageView close=(ImageView) findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MainActivity3 ma3=MainActivity3.this;
                DialogCerrarRutina dCR= new DialogCerrarRutina(MainActivity3.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }});
    }

    /**
     * Skips ahead. It stops the countdown through the flags, optionally speaks the pause word plus
     * the next title, and replaces this screen with Pause_4 with no transition animation.
     */
    private void buttonright(final String ejer2) {
        ImageView right=(ImageView)findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.pausa);
                    String message = pause + ejer2;
                    ttsManager.initQueue(message);
                }
                Intent intent =new Intent(MainActivity3.this,Pause_4.class);
                startActivity(intent);
                overridePendingTransition( 0, 0);
                // Finishing removes this screen from the back stack, so back on the pause screen
                // does not return here.
                finish();
            }
        });
    }

    /**
     * Like the right arrow, but it goes to Pause_3 and announces whatever title was passed in.
     */
    private void buttonleft(final String ejer2) {
        ImageView left=(ImageView)findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.pausa);
                    String message = pause + ejer2;
                    ttsManager.initQueue(message);
                }
                Intent intent =new Intent(MainActivity3.this,Pause_3.class);
                startActivity(intent);
                overridePendingTransition( 0, 0);
                finish();
            }
        });
    }

    /**
     * Pausing only sets the flag. The timer notices it on its next tick, at most about 100 ms
     * later, and cancels itself.
     */
    private void buttonpausa() {
        ImageView pausa=(ImageView)findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String message = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(message);
                }
                isPaused = true;
            }});
    }

    /**
     * Resumes by building a new timer from timeRemaining. Pressing it while the countdown is
     * running also restarts from the last tick, which has no visible effect beyond the spoken cue.
     */
    private void buttoncontinuar() {
        ImageView continuar=(ImageView)findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Cancelling first prevents two timers from ticking and both reaching onFinish.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new CountDownTimer(timeRemaining,100) {
                    @Override
                    public void onTick(long l) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(l / 1000));
                            // Uses the duration field, which is 35, so the divisor is 350. For
                            // example, 17500 ms left gives a progress of 50.
                            int progress = (int) (l / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = l;
                        }}
                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                timer.start();
                if (sharedPref.getBoolean("voz", true)) {
                    String message = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(message);
                }
            }});
    }


    /**
     * Shared end of both timers. It zeroes the bar, plays a whistle when "pito" is on, announces
     * the next exercise, and hands over to Pause_4.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        // Without braces, the if guards only the whistle. The voice cue below is checked
        // separately.
        if (sharedPref.getBoolean("pito", true))
        SoundPool.playWhistle(getApplicationContext());
        final String ejer2=getResources().getString(R.string.barra_m7_15);
        if (sharedPref.getBoolean("voz", true)) {
            String pause = getResources().getString(R.string.pausa);
            String message = pause + ejer2;
            ttsManager.initQueue(message);
        }
        Intent intent =new Intent(MainActivity3.this,Pause_4.class);
        startActivity(intent);
        overridePendingTransition( 0, 0);
        finish();
    }

    // duration is in seconds
    private void Countdown(int duration) {
        // For example, a duration of 35 gives 35000 ms. Ticks come every 100 ms.
        long durationMillis = duration * 1000;
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(durationMillis, 100) {
            @Override
            public void onTick(long l) {
                // Pause and cancel never stop a timer from outside, so it cancels itself on its
                // next tick once a pause or cancel flag is set. timeRemaining then keeps the last
                // value shown, which is where a resume restarts.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(l / 1000));
                    // Here duration is the parameter, not the field, but both hold 35. A full
                    // 35000 ms gives 35000 / 350 = 100, and the value falls to 0 at the end.
                    int progress = (int) (l / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = l;
                }
            }
            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };
        timer.start();
    }

    private void infoejercicio() {
        ImageView infoe=(ImageView) findViewById(R.id.ejer3);
        infoe.setImageResource(R.drawable.ic_tool_8);
    }

    /**
     * Loads the whole GIF from assets into memory and starts it. If the asset cannot be read, the
     * view is left empty and the countdown still runs.
     */
    private void ejercicio() {
        gifImageView = (GifImageView)findViewById(R.id.gifImageView);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open("barra_m7_1.gif"));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }
    }



    /**
     * Opening the details screen pauses the exercise and passes the title, description, GIF name
     * and video id as extras.
     */
    private void info(final String titu,final String des,final String g,final String v) {
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity3.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }});
    }

    private void buttonInfo() {
        ImageView buttonInfoClases=(ImageView)findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog is created only for its side effect of being shown. The reference is
                // not used.
                final DialogInfoClase13Entreno17 dialogInfoClasesDesafio = new DialogInfoClase13Entreno17(MainActivity3.this);
            }});
    }

    /**
     * Sets up the bottom banner. The view must be found before setUpBottomBanner, which loads into
     * it.
     */
    private void anuncio() {
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

    }

    /**
     * Builds and shows the close-confirmation dialog in its constructor, so creating an instance
     * is enough to display it.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialogRutina = new Dialog(context);
            dialogRutina.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable means that tapping outside dismisses the dialog like the Cerrar and
            // Continuar buttons, leaving the exercise paused.
            dialogRutina.setCancelable(true);
            dialogRutina.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialogRutina.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar=(ImageView)dialogRutina.findViewById(R.id.buttonCerrar);
            Button buttonSalir=(Button)dialogRutina.findViewById(R.id.buttonSalir);
            Button buttonContinuar=(Button)dialogRutina.findViewById(R.id.buttonContinuar);
            //Cerrar dialog. BUTTON CANCELAR
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View clickedView) {
                    dialogRutina.dismiss();
                }
            });
            //ir a actividad principal
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                // Leaving starts the exercise list, shows the interstitial, marks the routine
                // cancelled so any live timer stops, and then finishes this screen.
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(), Clase13ActivityEntreno17.class);
                    startActivity(intent);
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialogRutina.dismiss();
                    finish();
                }
            });
            // Continuar only closes the dialog. The countdown resumes only through the continue
            // button.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View clickedView) {
                    dialogRutina.dismiss();
                }});
            dialogRutina.show();
        }}

    /**
     * Requests a banner ad for the bottom view. The listener callbacks are empty, so load and
     * close events have no effect.
     */
    private void setUpBottomBanner() {
        // Create an ad request. Check logcat output for the hashed device ID to
        // get test ads on a physical device. e.g.
        // "Use AdRequest.Builder.addTestDevice("ABCDEF012345") to get test ads on this device."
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

    /**
     * Keeps the banner in step with the activity lifecycle by pausing, resuming and destroying it
     * along with the screen.
     */
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) mBottomBanner.resume();
    }

    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) mBottomBanner.pause();
    }

    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) mBottomBanner.destroy();
    }

    /**
     * Creates the interstitial and loads its first ad right away, so that one can be ready by the
     * time the user leaves the routine.
     */
    private void BuildInterstitialAd() {
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.isLoaded();
        // After each interstitial is closed, a new one is requested, so a later show call has a
        // fresh ad.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                RequestInterstitial();
            }
        });
        RequestInterstitial();
    }
    /**
     * Each call builds a new request with the same test device and starts an asynchronous load
     * into the single interstitial instance.
     */
    private void RequestInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mInterstitialAd.loadAd(adRequest);
    }



}
