/*
 * Runs one timed barbell exercise screen inside a superset workout: it shows the exercise title,
 * an animated GIF read from assets, a 35-second countdown with a text and a progress bar, and a
 * bottom banner ad. The countdown is driven by two flags, isPaused and isCanceled, which the
 * button handlers set. Each timer tick checks them and cancels itself, and the continue handler
 * starts a fresh timer from the saved timeRemaining. When the countdown ends, or the user steps
 * left or right, the activity announces the next item by text-to-speech if the "voz" preference
 * allows, opens a pause screen and finishes itself. Closing or going back opens a confirmation
 * dialog that can leave the workout for the level list.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.workouts;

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
import android.view.View.OnClickListener;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.Clase2ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity18 extends AppCompatActivity{

    private TTSManager ttsManager = null;
    private GifImageView gifImageView;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Set by each handler that interrupts the exercise; a running timer reads it on its next tick,
     * at most 100 ms later, and cancels itself.
     */
    private boolean isPaused = false;
    /**
     * Set when the user leaves the screen. Like isPaused, it makes the next tick cancel the timer,
     * and only the continue handler clears it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran while neither flag was set; the continue
     * handler restarts the countdown from this value. It stays 0 until the first tick has run.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Exercise length in seconds; it is also the base of the divisor for the progress percentage
     * in both timers.
     */
    private int duration;

    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private AdView mBottomBanner;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);

        ejercicioName = getResources().getString(R.string.barra_m2_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_1);
        ejercicioGif = "barra_m2_1.gif";
        ejercicioVideo = "yrEfR4WEiRk";
        ejercicioNext = getResources().getString(R.string.barra_m2_5);

        ImageView img = (ImageView) findViewById(R.id.image);
        img.setImageResource(R.drawable.clases_b_02);

        TextView cardName = (TextView) findViewById(R.id.titulo);
        cardName.setText(ejercicioName);

        // If the asset can't be opened or read, the catch below swallows the error and setup goes
        // on with no animation.
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {}

        // Final locals so the info listener can capture the exercise data as it stands at this
        // point.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView ejer = (ImageView) findViewById(R.id.ejer18);
        ejer.setImageResource(R.drawable.ic_tool_8);

        // Opening the detail screen stops the GIF and sets isPaused, so the countdown halts and
        // waits for the continue button.
        LinearLayout layoutinfor = (LinearLayout) findViewById(R.id.info);layoutinfor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(MainActivity18.this, DetailActivityClases.class);
                i.putExtra("titulo",titulo);
                i.putExtra("desc",desc);
                i.putExtra("gif",gif);
                i.putExtra("video",video);
                startActivity(i);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Fixed length of 35 seconds, so the first timer runs 35 * 1000 = 35000 ms.
        String valueList = "35";
        duration = Integer.parseInt(valueList);

        //Super set
        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog object is built only for its side effect; the pause set just above
                // stays in force after the dialog closes.
                DialogInfoSuperSet dialog = new DialogInfoSuperSet(MainActivity18.this);
            }
        });

        //ads
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuar = (ImageView)findViewById(R.id.continuar);
        continuar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both flags so ticks of the new timer update the display instead of
                // cancelling it.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Restarts from the last value saved by a tick, not from the full length, so
                // resume goes on where the pause stopped. The previous timer is cancelled first, so
                // only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long l) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(l / 1000));
                            // Same percentage formula as the first timer, applied to the time left
                            // in the resumed countdown.
                            int progress = (int) (l / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = l;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // Spoken feedback is on unless the "voz" preference is explicitly false.
                if (sharedPref.getBoolean("voz", true)) {
                    String enviarvoz = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(enviarvoz);
                }
            }
        });

        // Pause only sets the flag; the running timer notices it on its next tick and cancels,
        // keeping timeRemaining at that tick's value.
        ImageView pausa = (ImageView)findViewById(R.id.pausa);
        pausa.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String enviarvoz = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(enviarvoz);
                }
                isPaused = true;
            }
        });

        //Barrita inferior
        ImageView left = (ImageView) findViewById(R.id.left);
        // Stepping back announces this exercise's own name and opens Pause_18; finish() removes
        // this screen so it isn't left on the back stack.
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused=true;
                isCanceled=true;
                if (sharedPref.getBoolean("voz", true)) {
                    String enviovoz =getResources().getString(R.string.pausa);
                    String next=ejercicioName;
                    ttsManager.initQueue(enviovoz+next);
                }
                Intent i = new Intent(MainActivity18.this, Pause_18.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        // Stepping forward matches a finished countdown but without the whistle: it announces the
        // next exercise and opens Pause_19.
        right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused=true;
                isCanceled=true;
                if (sharedPref.getBoolean("voz", true)) {
                    String enviovoz =getResources().getString(R.string.pausa);
                    String next=ejercicioNext;
                    ttsManager.initQueue(enviovoz+next);
                }
                Intent i = new Intent(MainActivity18.this, Pause_19.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //Toolbar
        ImageView btncerrarrutina = (ImageView) findViewById(R.id.buttonClose);
        // The dialog shows itself from its constructor; the timer halts through isPaused until the
        // user leaves or presses continue.
        btncerrarrutina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity18.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Sharing also pauses, so the countdown doesn't run out while the chooser is open.
        ImageView btncompartirrutina = (ImageView)findViewById(R.id.buttonShare);
        btncompartirrutina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        // Views used by the tick handlers are looked up here, before the first timer starts below,
        // so the first tick finds them set.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setRotation(180); // rotate the progress bar by 180 degrees
        textView = (TextView) findViewById(R.id.timer);

        // The TTS manager is created after the listeners are attached but before the timer starts,
        // so onCountdownFinish and all handlers find it set once onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 s gives 35000 ms, counted down in 100 ms steps.
        long millisInFuture = duration * 1000;
        long countDownInterval = 100;

        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Dividing milliseconds by duration * 10 gives the percentage left: 35000 /
                    // 350 = 100 at the start, 17500 / 350 = 50 at half time, and near 0 at the
                    // end. The text shows whole seconds, so 34999 ms reads as 34.
                    int progress = (int) (millisUntilFinished / (duration * 10));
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
        // The GIF restarts whenever the activity becomes visible again and stops in onStop; this
        // does not resume the countdown.
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


    @Override
    public void onBackPressed() {
        // Back does not leave directly; it pauses and asks through the close dialog.
        DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity18.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }
    /**
     * Shared by both timers: clears the bar, plays a whistle unless "pito" is false, announces the
     * next exercise, and moves to Pause_19, finishing this screen.
     */
    private void onCountdownFinish() {
        // Handle countdown timer finish here
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String enviovoz =getResources().getString(R.string.pausa);
            String next=ejercicioNext;
            ttsManager.initQueue(enviovoz+next);
        }
        startActivity(new Intent(this,Pause_19.class));
        overridePendingTransition(0, 0);
        finish();

    }

    private void setUpBottomBanner() {

        // The request registers DEVICE_ID as a test device with the ads library.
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
        // The ad view follows the activity lifecycle: resumed here, paused in onPause, destroyed
        // in onDestroy. The null checks skip these calls when the lookup in onCreate found no
        // banner view.
        super.onResume();
        // Resume the AdView.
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

    /**
     * Builds and shows a modal close-routine dialog as soon as it is constructed; its instances
     * hold no state of their own.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back dismisses it like the close and
            // continue buttons do, leaving the screen paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView btncerrardialog = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button btnsalirrutina= (Button) dialog.findViewById(R.id.buttonSalir);
            Button btncontinuarrutina= (Button) dialog.findViewById(R.id.buttonContinuar);

            btncerrardialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            btnsalirrutina.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaving the routine stops the timer through the cancel flag before opening
                    // the level list.
                    isCanceled = true;
                    // Because this inner class is not static, getApplicationContext() resolves to
                    // the enclosing activity's method.
                    startActivity(new Intent(getApplicationContext(), Clase2ActivityNivel_2.class));
                    dialog.dismiss();
                    finish();
                }
            });

            btncontinuarrutina.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }



    }


}
