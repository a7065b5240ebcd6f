/*
 * Runs a 70-second rest countdown before the exercise whose name, GIF and description it displays,
 * with a banner ad at the bottom. A countdown timer updates a seconds label and a flipped progress
 * bar every 100 ms; at zero it may whistle and speak the exercise name, then opens MainActivity25.
 * The timers and every button share isPaused, isCanceled and timeRemaining. Any pausing action
 * sets isPaused so that the next tick cancels the running timer, and the continue button starts a
 * new timer from the saved remaining time. The left and right buttons jump straight to
 * MainActivity24 or MainActivity25, while back and close open an exit confirmation dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.Clase11ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.workouts.MainActivity24;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.workouts.MainActivity25;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_25 extends AppCompatActivity {

    /**
     * Passed to addTestDevice when the banner's ad request is built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * ejercicio0Name is the name spoken when the left button leads back to MainActivity24;
     * ejercicioName is the name shown, spoken at the end of the countdown and sent to the detail
     * screen.
     */
    String ejercicioName, ejercicioGif, ejercicio0Name;
    String ejercicioVideo;
    String ejercicioDesc;

    private GifImageView gifImageView;
    private TextView textView;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;

  /**
   * Countdown length in seconds, set to 70 in onCreate. The tick handlers also use it to scale the
   * remaining milliseconds into a progress value.
   */
  private int duration;
    private TTSManager ttsManager = null;
    /**
     * Set by every pausing action, the info and share buttons, the close button and back. The
     * active timer reads it on its next tick and cancels itself, so pausing takes effect within
     * about 100 ms.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving via left, right or the exit dialog. Like isPaused, it makes the next tick
     * cancel the timer, so onFinish does not later open MainActivity25 a second time.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran unpaused. The continue button uses it as the
     * length of the restarted timer.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private AdView mBottomBanner;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);


        // Asignar nombre descripcion gif y video id;    0
        ejercicio0Name = (getResources().getString(R.string.barra_m2_8));

        // Asignar nombre descripcion gif y video id;
        ejercicioName = (getResources().getString(R.string.barra_m2_6));
        ejercicioDesc = (getResources().getString(R.string.Desc_barra_m2_6));
        // Asset file name opened below and also passed as the "gif" extra to the detail screen.
        ejercicioGif = "barra_m2_6.gif";
        ejercicioVideo = "5HB0bc4sGpQ";

        ((TextView)findViewById(R.id.titulo)).setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        //Gif Load
        try {
            // Reads the whole asset into memory because GifImageView takes raw bytes. If the asset
            // cannot be read, the exception is swallowed and the view gets no animation data.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {}

        ImageView ejer = (ImageView) findViewById(R.id.ejer25);
        ejer.setImageResource(R.drawable.ic_ejercicios);
        // Tints the exercise icon red with SRC_IN, which keeps the icon's shape and replaces its
        // colours.
        ejer.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.colorRojo), PorterDuff.Mode.SRC_IN);
        ((ImageView)findViewById(R.id.image)).setImageResource(R.drawable.clases_b_11);


        // Final local copies captured by the info click listener. They hold the values set just
        // above.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;
        LinearLayout info = ((LinearLayout) findViewById(R.id.info));
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Pauses the countdown while the detail screen is open. It stays paused after
                // returning until continue is pressed.
                isPaused = true;
                Intent intent = new Intent(Pause_25.this, DetailActivityClases.class);
                intent.putExtra("titulo",titu );
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video",v);
                startActivity(intent);

            }
        });
        // Start an Ad Request
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        ((TextView)findViewById(R.id.textPausa)).setText(R.string.preparate);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Sets the rest length to 70 seconds. Both check_duration and the progress scaling below
        // derive from this value.
        duration = Integer.parseInt("70");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // Rotating 180 degrees makes the bar drain from the opposite side as progress falls.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // Converts to milliseconds for the timer. For example, 70 * 1000 = 70000.
        long check_duration= duration * 1000;
        ((ImageView)findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Pauses the countdown and builds the giant-set info dialog with this activity as
                // its context.
                DialogInfoGiantSet dialog = new DialogInfoGiantSet(Pause_25.this);

            }
        });
        // Ticks every 100 ms across the full 70000 ms.
        countDownTimer = new CountDownTimer(check_duration, 100) {
            public void onTick(long millisUntilFinished) {
                if( !isPaused && !isCanceled){
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // ms / (70 * 10) gives the percentage of time left. At 70000 ms it is 100, at
                    // 35000 ms it is 50, and at 6999 ms it is 9 because of integer division.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }else {
                    // Reached on the first tick after a pause or cancel. timeRemaining still holds
                    // the previous tick's value, which continue restarts from.
                    this.cancel();
                }
            }

            public void onFinish() {


                // The whistle and spoken name play unless the "pito" and "voz" preferences are
                // explicitly false.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext()); }

                if (sharedPref.getBoolean("voz", true)) {
                    String message = ejercicioName;
                    ttsManager.initQueue(message);}

                progressBar.setProgress(0);
                Intent i = new Intent(Pause_25.this, MainActivity25.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                // Ends this activity and the activities under it in the task that share its
                // affinity, so back from MainActivity25 does not return here. The left and right
                // buttons only call finish.
                finishAffinity();
            }
        }.start();

        ((ImageView)findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds and shows the exit dialog, then pauses. Dismissing the dialog leaves the
                // countdown paused.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_25.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        ((ImageView)findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // Shares a plain-text store link through the system chooser, pausing the countdown
                // first.
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });

        ((ImageView)findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (sharedPref.getBoolean("voz", true)) {
                    String message = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(message);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Captured before the old timer is cancelled and the new one started. The new
                // timer's ticks overwrite timeRemaining, so the value must be read first. Example:
                // paused at 42300 ms, the new timer runs 42300 ms and shows "42".
                final long remainingTime = timeRemaining;

                if (countDownTimer != null) {
                    // Cancels the old timer in case it has not yet seen the pause flag. Otherwise
                    // two timers could tick and both reach onFinish.
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(remainingTime, 100){

                    public void onTick(long millisUntilFinished) {
                        if( !isPaused && !isCanceled){
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Uses the same scaling as the first timer, so the bar continues from
                            // where it stopped instead of restarting at 100.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }else {
                            this.cancel();
                        }
                    }

                    // Unlike the first timer's finish, this one plays no whistle. It only speaks
                    // the name if "voz" is enabled, then navigates the same way.
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String message = ejercicioName;
                            ttsManager.initQueue(message);
                        }
                        progressBar.setProgress(0);
                        Intent i = new Intent(Pause_25.this, MainActivity25.class);
                        startActivity(i);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        ((ImageView)findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // The timer is not cancelled here directly; its next tick sees isPaused and
                // cancels it.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String message = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(message);
                }
            }
        });

        ((ImageView)findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                // Both flags are set before navigating, so the countdown stops on its next tick
                // and cannot open MainActivity25 afterwards.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String message = ejercicio0Name;
                    ttsManager.initQueue(message);}

                Intent intent = new Intent(Pause_25.this, MainActivity24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        ((ImageView)findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String message = ejercicioName;
                    ttsManager.initQueue(message);}

                Intent intent = new Intent(Pause_25.this, MainActivity25.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart and onStop restart and stop the GIF as the screen becomes visible or hidden.
        // This is independent of the countdown's pause state.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_25.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Inner class so its buttons can set isCanceled and finish this activity. Building it shows
     * the dialog immediately.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar;
            Button buttonSalir, buttonContinuar;
            buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops the countdown before leaving so onFinish cannot fire, then returns to
                    // Clase11ActivityEntreno3.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase11ActivityEntreno3.class));
                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Loads a single banner ad. Its listener callbacks are empty, so load and close events change
     * nothing here.
     */
    private void setUpBottomBanner() {
        AdRequest request = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(request);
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
        // onResume, onPause and onDestroy pass the activity's lifecycle to the banner. The null
        // checks cover a banner that was never found in the layout.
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
