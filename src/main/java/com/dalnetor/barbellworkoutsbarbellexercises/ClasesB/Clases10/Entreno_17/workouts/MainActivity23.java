/*
 * Runs one timed barbell exercise screen. It shows the exercise title, a looping GIF from the app
 * assets, and a countdown that drives a seconds label and a progress bar. onCreate wires every
 * button and starts a 35-second CountDownTimer that ticks every 100 ms. The pause, info, detail,
 * share, close and back actions stop the GIF and set isPaused, and the running timer then cancels
 * itself on its next tick. The play button starts a fresh timer from timeRemaining. When the
 * countdown ends, or the right arrow is pressed, the screen opens Pause_24; the left arrow opens
 * Pause_23, and each of these then finishes this activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.Clase10ActivityEntreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.DialogInfoClase10Entreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity23 extends AppCompatActivity {
    /**
     * Filled in onCreate. ejercicioGif is an assets file name, ejercicioVideo is passed to
     * DetailActivityClases as the "video" extra, and ejercicioNext is spoken before the next pause
     * screen.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext ;


    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Set by every action that should halt the countdown. The timer reads it on each tick instead
     * of being cancelled directly, and only the play button clears it.
     */
    private boolean isPaused = false;
    /**
     * Set only when the screen is being left, through the arrows or the exit dialog, so a timer
     * that is still running cancels itself before it can reach onFinish and open Pause_24.
     */
    private boolean isCanceled = false;
    /**
     * In seconds.
     */
    private int duration; //exercise length
    /**
     * In milliseconds and 0 until the first tick; the play button uses it as the length of its new
     * timer.
     */
    private long timeRemaining = 0; //time left when the countdown was last stopped
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;


    /**
     * Passed to addTestDevice in setUpBottomBanner, so ad requests from that device are served as
     * test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locked to portrait, so rotating the device does not recreate the activity and restart
        // the countdown from the full length.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        ejercicioName = getResources().getString(R.string.barra_m6_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_8);
        ejercicioGif = "barra_m6_8.gif";
        ejercicioVideo = "w8tq3-9aLWc";
        ejercicioNext = getResources().getString(R.string.barra_m6_8);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_10);

        TextView titleView = (TextView) findViewById(R.id.titulo);
        titleView.setText(ejercicioName);




        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // Reads the whole GIF from assets into memory and hands the bytes to the view; an
        // IOException is ignored and setup continues.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies let the anonymous listener below capture these values.
        final String titu = ejercicioName;
        final  String des = ejercicioDesc;
        final  String g = ejercicioGif;
        final  String v = ejercicioVideo;


        ImageView ejer = (ImageView) findViewById(R.id.ejer23);
        ejer.setImageResource(R.drawable.ic_tool_8);



        LinearLayout layout = (LinearLayout) findViewById(R.id.info);

        // Opening the detail screen sets isPaused, so the countdown stays stopped after returning
        // until play is pressed; onStart restarts only the GIF.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity23.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu );
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v );

                MainActivity23.this.startActivity(intent);
            }
        });

        // Holds the "voz" and "pito" switches that gate speech and the whistle; a missing key
        // reads as true.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Must be set before any timer exists, because both timers divide by duration * 10 on
        // every tick.
        duration = Integer.parseInt("35");

        ImageView info = (ImageView) findViewById(R.id.buttonInfoClases);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The countdown stays stopped after this dialog closes, until play is pressed.
                new DialogInfoClase10Entreno17(MainActivity23.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        ImageView play = (ImageView) findViewById(R.id.continuar);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.startAnimation();

                isPaused = false;

                isCanceled = false;
                //continue from where the countdown was stopped
                long timeLeft = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Example: paused with 12,400 ms left, the new timer runs for 12,400 ms, shows
                // "12" and sets progress to 12400 / 350 = 35.
                countDownTimer = new CountDownTimer(timeLeft, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Pausing only sets a flag, so the running timer stops itself on its next
                        // tick, within 100 ms. A later resume always starts a new timer and cancels
                        // the old one first, so two timers never drive the same views.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            // Integer division truncates, so 12,900 ms shows "12".
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Remaining time as a percentage of the full length. With duration 35
                            // the divisor is 350, so 35,000 ms gives 100 and 17,500 ms gives 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            // Saved on every tick so the play button can restart from here.
                            timeRemaining = millisUntilFinished;
                        }

                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // The resume is announced only when "voz" is true or unset.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });


        ImageView pause = (ImageView) findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                // Only the flag stops the countdown; timeRemaining keeps the last ticked value for
                // the play button.
                isPaused = true;
            }
        });


        ImageView previousExercise = (ImageView) findViewById(R.id.left);
        previousExercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Both flags are set before leaving, so the old timer cancels on its next tick
                // instead of finishing later and opening Pause_24 after this screen is gone.
                isCanceled =true;
                if (sharedPref.getBoolean("voz", true)) {
                    // The spoken text is the R.string.pausa text followed directly by the exercise
                    // name.
                    String text = getResources().getString(R.string.pausa) + ejercicioName;
                    ttsManager.initQueue(text);
                }
                final Intent intent = new Intent(MainActivity23.this, Pause_23.class);
                MainActivity23.this.startActivity(intent);
                // Passing zero for both animations makes the switch to the pause screen immediate.
                overridePendingTransition(0, 0);
                // Finishing keeps this screen from staying under the pause screen.
                finish();

            }
        });

        ImageView nextExercise = (ImageView) findViewById(R.id.right);
        nextExercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled =true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa) + ejercicioNext;
                    ttsManager.initQueue(text);
                }
                // Same destination as the countdown reaching zero, but taken early.
                final Intent intent = new Intent(MainActivity23.this, Pause_24.class);
                MainActivity23.this.startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The flag set after this stops the countdown, and the countdown stays stopped
                // whether the user leaves or continues.
                new DialogCerrarRutina(MainActivity23.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        // progressBar and textView must be found before the timer below starts, because its onTick
        // writes to them. The 180-degree rotation flips the direction in which the bar empties.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        //voice over
        ttsManager = new TTSManager();
        // Created after the listeners are attached; they only use it on click, which happens after
        // onCreate has returned.
        ttsManager.init(this);

        //cuenta atras
        long totalTime = duration * 1000;

        // First run of the countdown, ticking every 100 ms with the same tick logic as the play
        // button's timer.
        countDownTimer = new CountDownTimer(totalTime, 100) {

            public void onTick(long millisUntilFinished) {

                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }

        }.start();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again; the countdown itself is not
        // restarted here.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The GIF does not animate while the screen is hidden.
        gifImageView.stopAnimation();
    }

    // Dialog asking whether to leave the routine
    private class DialogCerrarRutina {
        /**
         * Builds a dialog with no title and a transparent window background. Only the exit button
         * leaves; the close icon and the continue button just dismiss it, and the countdown stays
         * paused.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView imageClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            imageClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Stops the countdown, so onFinish will not open Pause_24 as well.
                    isCanceled =true;
                    // Returns to Clase10ActivityEntreno17, then finishes this screen so it is not
                    // left in the back stack.
                    Intent intent = new Intent(getApplicationContext(), Clase10ActivityEntreno17.class);
                    MainActivity23.this.startActivity(intent);
                    dialog.dismiss();
                    finish();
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

//end cuadro


    @Override
    public void onBackPressed(){
        // super is not called, so back never closes the screen directly; it shows the exit dialog
        // and pauses instead.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    private void onCountdownFinish() {
        // Cleared here because the last tick can leave a small nonzero value on the bar.
        progressBar.setProgress(0);

        // The whistle plays when "pito" is true or unset.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.pausa) + ejercicioNext;
            ttsManager.initQueue(text);
        }
        // Same hand-off as the right arrow: the Pause_24 screen opens with no transition and this
        // activity finishes.
        final Intent intent = new Intent(MainActivity23.this, Pause_24.class);
        MainActivity23.this.startActivity(intent);
        overridePendingTransition(0, 0);
        finish();

    }
//comienza ad
    private void setUpBottomBanner() {
        // Marks DEVICE_ID as a test device; both listener callbacks below do nothing.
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

// end

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the lifecycle call to the banner, skipping it if the view was not found.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Pauses the banner while the activity is not in the foreground.
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Releases the banner's resources when the activity is destroyed.
            mBottomBanner.destroy();
        }
    }


}
