/*
 * Runs one timed exercise screen in a workout sequence: it shows the exercise title, a GIF
 * animation loaded from assets, and a 35-second countdown as whole seconds and a progress bar. The
 * countdown is steered by shared flags: isPaused and isCanceled make the running timer cancel
 * itself on its next tick, timeRemaining keeps the last ticked value, and the resume button starts
 * a new timer from that value. When the countdown ends, or the user skips, the screen may whistle
 * and speak, opens the matching pause screen and finishes itself. Closing and the back key both go
 * through a confirmation dialog, and an ad banner follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.Clase10ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.DialogInfoClase10Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity22 extends AppCompatActivity {

    private TextView textView;
    private ProgressBar progressBar;
    private GifImageView gifImageView;

    /**
     * Exercise length in seconds. It sets the starting time and also scales the progress bar value
     * on every tick.
     */
    private int duration;

    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;

    /**
     * Both flags are only read inside the timers' onTick. Setting either one makes the running
     * timer cancel itself on its next tick rather than being stopped directly.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran while not paused. The resume button uses it as
     * the start of the replacement timer.
     */
    private long timeRemaining = 0;
    /**
     * The timer that is currently counting. The resume button replaces it, so other code must not
     * keep its own reference.
     */
    private CountDownTimer countDownTimer;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    /**
     * Spoken after the pause prompt when moving forward, both on skip and when time runs out.
     */
    String ejercicioNext;

    private AdView mBottomBanner;
    /**
     * Passed to the ad request builder as a test device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // The GIF value is an asset file name opened below. The video value is only forwarded to
        // the detail screen.
        ejercicioName = getResources().getString(R.string.barra_m3_12);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_12);
        ejercicioGif = "barra_m3_12.gif";
        ejercicioVideo = "mIqi3sd2oDY";

        ejercicioNext = getResources().getString(R.string.barra_m3_12);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_10);



        // Final copies let the anonymous click listeners below capture these values.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        TextView textViewTitulo = (TextView) findViewById(R.id.titulo);

        textViewTitulo.setText(titulo);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // If the asset cannot be read, the exception is swallowed and the view stays without an
        // animation. The rest of the screen still works.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(gif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }




        ImageView imageEjer = (ImageView) findViewById(R.id.ejer22);
        imageEjer.setImageResource(R.drawable.ic_tool_8);


        // Opening the detail screen pauses the countdown. Returning does not restart it, because
        // onStart only restarts the GIF, so the user must press resume.
        LinearLayout linearDetalle = (LinearLayout) findViewById(R.id.info);
        linearDetalle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)  {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent i = new Intent(MainActivity22.this,DetailActivityClases.class);

                i.putExtra("titulo",titulo);
                i.putExtra("desc",desc);
                i.putExtra("gif",gif);
                i.putExtra("video",video);

                startActivity(i);

            }
        });







        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);


        // All timing derives from this value: 35 s becomes a 35000 ms countdown.
        duration = Integer.parseInt("35");

        ImageView modalInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        modalInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                new DialogInfoClase10Entreno5(MainActivity22.this);

            }
        });








        //Configuracion de los Ads
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();



        // Resumes the countdown from timeRemaining with a new timer, because a cancelled timer is
        // not restarted here.
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                gifImageView.startAnimation();
                isPaused = false;
                // Both flags are cleared first, or the new timer would cancel itself on its first
                // tick.
                isCanceled = false;
                // Cancelling the old timer keeps two timers from ticking at once and both writing
                // timeRemaining and the views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Maps milliseconds to a percentage of duration. For example, with
                            // duration 35 the divisor is 350, so 35000 ms gives 100, 17500 ms
                            // gives 50 and 349 ms gives 0.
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

                // The "voz" preference defaults to true, so speech is on unless it was stored as
                // false.
                if (sharedPref.getBoolean("voz", true) == true) {
                    String a = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(a);
                }

            }
        });



        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The timer is not cancelled here. The flag set below makes it cancel on its next
                // tick, at most one 100 ms interval later, and timeRemaining keeps the last value.
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true) == true) {
                    String a = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(a);
                }
                isPaused = true;
            }
        });



        ImageView saltar_atras = (ImageView) findViewById(R.id.left);
        saltar_atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting both flags makes the timer cancel itself on its next tick. This activity
                // then finishes in favour of the previous pause screen.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true) == true) {
                    String a = getResources().getString(R.string.pausa);
                    String b = ejercicioName;
                    ttsManager.initQueue(a + b);
                }

                Intent myIntent = new Intent(MainActivity22.this, Pause_22.class);
                MainActivity22.this.startActivity(myIntent);
                // Passing zero for both animations switches screens without a transition.
                overridePendingTransition(0, 0);
                finish();
            }
        });




        // Forward skip leads to the same pause screen that the countdown opens when it runs out.
        ImageView saltar_adelanta = (ImageView) findViewById(R.id.right);
        saltar_adelanta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true) == true) {
                    String a = getResources().getString(R.string.pausa);
                    String b = ejercicioNext;
                    ttsManager.initQueue(a + b);
                }

                Intent myIntent = new Intent(MainActivity22.this, Pause_23.class);
                MainActivity22.this.startActivity(myIntent);
                overridePendingTransition(0, 0);

                finish();
            }
        });


        // Shows the leave-or-stay dialog and pauses the countdown and animation while it is open.
        ImageView modalCerrar = (ImageView) findViewById(R.id.buttonClose);
        modalCerrar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DialogCerrarRutina(MainActivity22.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });



        // Sends a fixed plain-text message through the system chooser and pauses the countdown
        // first.
        ImageView modalShare = (ImageView) findViewById(R.id.buttonShare);
        modalShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                android.content.Intent intent = new android.content.Intent(
                        android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                intent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(intent, "Share with"));

            }
        });








        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is turned 180 degrees so it fills from the opposite side as the value drops.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);


        // The speech manager is created before the first timer starts. The click listeners that
        // use it only run after onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(this);



        // For example, 35 seconds gives 35000 ms, counted down with ticks every 100 ms.
        long durationMilliseconds = duration * 1000;

        countDownTimer = new CountDownTimer(durationMilliseconds, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Same tick logic as the resume timer. Text shows whole seconds by integer
                // division, so 34999 ms displays 34.
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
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




    }



    /**
     * The GIF animates only while the activity is visible, matched by stopping it in onStop.
     */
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
     * The back key does not leave directly. It opens the confirmation dialog and pauses the
     * countdown.
     */
    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(MainActivity22.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows its dialog in the constructor, so creating an instance is enough to display
     * it. Its buttons act on the enclosing activity's state.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the custom layout's own shape show without the
            // default frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Leaving sets isCanceled so the timer stops itself, returns to the workout's overview
            // screen and finishes this activity.
            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCanceled = true;
                    Intent intent = new Intent(getApplicationContext(), Clase10ActivityEntreno5.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Runs when a timer reaches zero. It zeroes the bar, since the last tick can leave a small
     * value, then advances to the next pause screen.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        // The "pito" preference also defaults to true, so the whistle plays unless it was stored
        // as false.
        if (sharedPref.getBoolean("pito", true) == true) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true) == true) {
            String a = getResources().getString(R.string.pausa);
            String b = ejercicioNext;
            ttsManager.initQueue(a + b);
        }

        Intent intent = new Intent(this, Pause_23.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }







    /**
     * Builds the banner request with the test device added and loads it. The listener callbacks
     * are empty, so ad events cause no action here.
     */
    private void setUpBottomBanner() {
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
     * The banner is paused, resumed and destroyed alongside the activity. Each call is guarded in
     * case the view was not found.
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



}
