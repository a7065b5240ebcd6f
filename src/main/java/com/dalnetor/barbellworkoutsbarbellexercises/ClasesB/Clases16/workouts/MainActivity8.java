/*
 * Runs one timed exercise of a workout: it shows the exercise title, an animated GIF from assets
 * and a 35-second countdown with a progress bar and a seconds label, and speaks each step when the
 * "voz" preference is on. Pausing works through the shared isPaused and isCanceled flags, which
 * every countdown tick checks; a tick that sees either flag cancels its timer, and the resume
 * button builds a new timer from timeRemaining. When the countdown ends, or the user taps the
 * right arrow, the screen opens Pause_9; the left arrow opens Pause_8, and each of these paths
 * finishes this activity. The back key and the close button ask through a dialog before returning
 * to ClaseB_16Activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.ClaseB_16Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.DialogInfoClase16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.pause.Pause_8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.pause.Pause_9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity8 extends AppCompatActivity {
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Set by every control that halts or leaves the exercise; the timer is not stopped here
     * directly but by its next tick, which calls cancel() when this flag or isCanceled is true.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left so that a tick still pending cancels the timer instead of
     * updating views; the resume button clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran unpaused; the resume button starts its new timer
     * from this value.
     */
    private long timeRemaining = 0;
    private com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer countDownTimer;
    /**
     * Exercise length in seconds; also the divisor that turns milliseconds into a percentage for
     * the progress bar.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioNext;
    String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Title, description, asset file name and video id for this exercise; ejercicioNext is
        // what gets spoken when the screen moves on to Pause_9.
        ejercicioName=getResources().getString(R.string.barra_m6_3);
        ejercicioDesc=getResources().getString(R.string.Desc_barra_m6_3);
        ejercicioGif="barra_m6_3.gif";
        ejercicioVideo="oqsJHWUQLtI";
        ejercicioNext=getResources().getString(R.string.barra_m6_3) ;
        // Final copies so the anonymous info listener can pass them to the detail screen.
        final String titu=ejercicioName;
        final String des=ejercicioDesc;
        final String g=ejercicioGif;
        final String v=ejercicioVideo;

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_16);
        TextView t = (TextView) findViewById(R.id.titulo);
        t.setText(ejercicioName);



        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        byte[] bytes;
        try {
            // The whole GIF is read into memory and handed to the view as bytes; if the asset
            // can't be opened, the catch leaves the view without animation and the rest of the
            // screen still builds.
            bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
            // the exercise is shown without animation
        }
        ImageView i = (ImageView) findViewById(R.id.ejer8);
        i.setImageResource(R.drawable.ic_tool_8);
        LinearLayout info=(LinearLayout)findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the detail screen stops the GIF and flags a pause so the next tick stops
                // the countdown; it only runs again through the continue button.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity8.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);

            }
        });
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed length of 35 seconds, so the first timer below runs duration * 1000 = 35000 ms.
        duration = (Integer.parseInt("35"));
         ImageView b5 = (ImageView) findViewById(R.id.buttonInfoClases);
        b5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                final DialogInfoClase16 cd = new DialogInfoClase16(MainActivity8.this);
            }
        });
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        ImageView b6 = (ImageView) findViewById(R.id.continuar);
        b6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resume restarts the GIF, clears both flags and cancels any existing timer before
                // creating a new one, so two timers never tick together.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer in onCreate but starting from timeRemaining;
                // e.g. paused with 12400 ms left, the new timer shows 12 and sets the bar to 12400
                // / 350 = 35.
                countDownTimer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Dividing by duration * 10 gives the percent left: with duration 35,
                            // 35000 / 350 = 100 at the start and 17500 / 350 = 50 halfway,
                            // truncated by the int cast.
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
                // The "voz" preference defaults to true when it has never been set, so speech is
                // on unless the user turned it off.
                if (sharedPref.getBoolean("voz", true)) {

                    String string = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(string);

                }


            }
        });
       ImageView b7 = (ImageView) findViewById(R.id.pausa);
        b7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pause only stops the GIF and sets the flag; the timer cancels itself on its next
                // tick, within 100 ms, and timeRemaining keeps the last value for resuming.
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String string = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(string);
                }
                isPaused = true;

            }
        });
         ImageView bleft = (ImageView) findViewById(R.id.left);
        bleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set before leaving so any tick that fires before the activity is
                // gone cancels the timer instead of touching views.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String string = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioName;
                    // Announces the pausa string directly followed by this exercise's name.
                    ttsManager.initQueue(string + ejercicio);
                }
                Intent pause = new Intent(MainActivity8.this, Pause_8.class);
                startActivity(pause);
                // Passing zero animations makes the switch to the pause screen immediate; finish()
                // removes this activity so back does not return to it.
                overridePendingTransition(0, 0);
                finish();
            }
        });
         ImageView bright = (ImageView) findViewById(R.id.right);
        bright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String string = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioNext;
                    ttsManager.initQueue(string + ejercicio);
                }
                Intent pause = new Intent(MainActivity8.this, Pause_9.class);
                startActivity(pause);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        ImageView b4 = (ImageView) findViewById(R.id.buttonClose);
        b4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Behaves like the back key: shows the exit dialog and pauses; staying in the
                // dialog leaves the countdown paused until the continue button.
                DialogCerrarRutina cd = new DialogCerrarRutina(MainActivity8.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });



        ImageView b = (ImageView) findViewById(R.id.buttonShare);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Shares a plain-text link through the system chooser; the exercise is paused
                // while the other app is in front.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));

            }
        });
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turned half a turn so the bar is drawn flipped and empties from the opposite side as
        // progress falls toward zero.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // Initial countdown of 35000 ms ticking every 100 ms; it starts as soon as onCreate
        // reaches this line, with no tap needed.
        countDownTimer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(duration * 1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division floors the seconds, e.g. 34950 ms shows 34.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    // Cancelling from inside the tick is the only way a pause actually stops this
                    // timer.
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
        // The GIF runs only while the activity is visible: started here, stopped in onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        DialogCerrarRutina cd = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Builds and shows a title-less confirmation dialog entirely in its constructor, so callers
     * only need to create an instance.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show without the default
            // dialog frame.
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

                    // Marks the exercise cancelled so a pending tick stops the timer, then opens
                    // ClaseB_16Activity and finishes this one.
                    isCanceled = true;
                    Intent s = new Intent(getApplicationContext(), ClaseB_16Activity.class);
                    startActivity(s);
                    dialog.dismiss();
                    finish();

                }
            });
            // Continuar and the close icon only dismiss the dialog; the countdown stays paused
            // either way.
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
     * Called from the onFinish of either timer: empties the bar, plays the whistle if the "pito"
     * preference is on (default true), speaks the pausa string plus ejercicioNext if "voz" is on,
     * then opens Pause_9 without a transition and finishes.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String string = getResources().getString(R.string.pausa);
            String ejercicio = ejercicioNext;
            ttsManager.initQueue(string + ejercicio);
        }
        Intent main = new Intent(MainActivity8.this, Pause_9.class);
        startActivity(main);
        overridePendingTransition(0, 0);
        finish();

    }
    private void setUpBottomBanner() {
        // Loads the bottom banner with a request that registers DEVICE_ID as a test device; the
        // listener callbacks below do nothing.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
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
        // The banner follows the activity lifecycle: resumed here, paused in onPause and destroyed
        // in onDestroy.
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
