/*
 * Runs one timed exercise of a workout: it shows the exercise title and a looping GIF, counts down
 * 35 seconds on a text label and a progress bar, and then, with an optional whistle and spoken
 * cue, opens the next pause screen and finishes itself. The flags isPaused and isCanceled are
 * shared between the button handlers and the timer callbacks: buttons only set them, and the next
 * tick that sees one set cancels the timer. Resuming builds a fresh timer from timeRemaining, the
 * last value a tick recorded. The close button and Back open a confirmation dialog that can return
 * to Clase10ActivityEntreno3.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.Clase10ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.DialogInfoClase10Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity23 extends AppCompatActivity {

    /**
     * Registered as a test device when setUpBottomBanner builds the banner's ad request.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Exercise data is set once in onCreate; name, description, GIF asset name and video value are
     * copied into final locals there so the info click handler can send them to
     * DetailActivityClases.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    private GifImageView gifImageView;
    /**
     * Spoken after the pause cue when leaving forward, either by the right button or when the
     * countdown ends.
     */
    String ejercicioNext;

    /**
     * Exercise length in seconds, parsed in onCreate; it sets both the total timer length
     * (duration times 1000 ms) and the progress divisor (duration times 10).
     */
    private int duration;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Set by every button that interrupts the exercise, and by Back, and cleared only by the
     * resume button; the timer callbacks cancel on the first tick that finds it true.
     */
    private boolean isPaused = false;
    /**
     * Set when the activity is leaving (left, right, or the dialog's exit button); like isPaused
     * it makes the next tick cancel the timer, and the resume button clears it too.
     */
    private boolean isCanceled = false;
    private AdView mBottomBanner;
    /**
     * Milliseconds left at the last tick that ran unpaused; the resume button starts its new timer
     * from this value, and it stays 0 until a tick records one.
     */
    private long timeRemaining = 0;
    /**
     * Kept so the resume button can cancel the current timer before starting a replacement, which
     * keeps a single timer driving the label and bar.
     */
    private CountDownTimer mCountDownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // The title and description come from string resources, and the GIF is loaded from the
        // assets folder by file name.
        ejercicioName = getResources().getString(R.string.barra_m9_5);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_5);
        ejercicioGif = "barra_m9_5.gif";
        ejercicioVideo= "pSS4m5o-L2o";
        ejercicioNext = getResources().getString(R.string.barra_m9_5);

        ImageView image0 = (ImageView) findViewById(R.id.image);
        image0.setImageResource(R.drawable.clases_b_10);


        TextView title0 = (TextView) findViewById(R.id.titulo);
        title0.setText(ejercicioName);

        //GIF

        gifImageView = findViewById(R.id.gifImageView);

        try {
            // Reads the whole GIF asset into memory and hands the bytes to the view; if the asset
            // can't be opened, the exception is swallowed and the screen runs without animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }


        // Final copies are needed because the anonymous click listener below reads them.
        final String titu = ejercicioName;
        final String desc = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;



        ImageView image1 = (ImageView) findViewById(R.id.ejer23);
        image1.setImageResource(R.drawable.ic_tool_8);

        LinearLayout videoInfo = (LinearLayout) findViewById(R.id.info);
        videoInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The GIF restarts in onStart after returning from the detail screen, but the
                // countdown stays paused until the resume button is pressed.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent mintent = new Intent(MainActivity23.this,DetailActivityClases.class);
                mintent.putExtra("titulo",titu);
                mintent.putExtra("desc",desc);
                mintent.putExtra("gif",g);
                mintent.putExtra("video",v);
                startActivity(mintent);

            }
        });

        // Default preferences supply the switches read by the handlers: voz gates every spoken cue
        // and pito gates the whistle, both treated as on when unset.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Fixed at 35 seconds, so the timer runs 35000 ms and progress is the remaining
        // milliseconds divided by 350.
        String durationString = "35";
        duration = Integer.parseInt(durationString);


        ImageView imageButtonInfo= (ImageView) findViewById(R.id.buttonInfoClases);
        imageButtonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Opening the info dialog stops the GIF and pauses the countdown at its next tick.
                new DialogInfoClase10Entreno3(MainActivity23.this);

            }

        });


        //ADMOB

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        ImageView imageweiter= (ImageView) findViewById(R.id.continuar);
        imageweiter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are cleared before the timer is created, because a timer started
                // while either is set would cancel itself on its first tick.
                gifImageView.startAnimation();
                isPaused=false;
                isCanceled = false;
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
                // A new timer is needed because the old one cancelled itself; it runs for the
                // remaining time, ticking every 100 ms. For example, after pausing at 20400 ms, it
                // resumes with the label at 20 and the bar at 58 (20400 / 350).
                mCountDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Maps remaining milliseconds onto the whole exercise: 35000 / 350 =
                            // 100 at the start and 17500 / 350 = 50 halfway; integer division
                            // means 349 ms or less shows 0.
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
                };
                mCountDownTimer.start();


                if (sharedPref.getBoolean("voz", true)) {
                    String TextoVoz= getResources().getString(R.string.sn_weiter);
                    // ttsManager is assigned later in onCreate, but this handler only runs after
                    // onCreate returns, so it is set by then.
                    ttsManager.initQueue(TextoVoz);
                }
            }
        });

        ImageView imagepausa= (ImageView) findViewById(R.id.pausa);
        imagepausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pause only sets the flag rather than cancelling; the running timer sees it on
                // its next tick and cancels itself, leaving timeRemaining at the last value shown.
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String TextoVoz = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(TextoVoz);
                }
                isPaused = true;
            }
        });

        ImageView imageleft= (ImageView) findViewById(R.id.left);
        imageleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set so the old timer stops at its next tick instead of counting
                // on after this activity finishes.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String TextoVoz = getResources().getString(R.string.pausa);
                    String next = ejercicioName;
                    ttsManager.initQueue(TextoVoz + next);
                }

                Intent intent = new Intent(MainActivity23.this, Pause_23.class);
                startActivity(intent);
                // Zero transition animations make the switch to the pause screen instant, and
                // finish removes this exercise from the back stack.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView imageright= (ImageView) findViewById(R.id.right);
        imageright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Skipping forward follows the same steps as onCountdownFinish, but without the
                // whistle and without clearing the progress bar.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String TextoVoz = getResources().getString(R.string.pausa);
                    String next = ejercicioNext;
                    ttsManager.initQueue(TextoVoz + next);
                }

                Intent intent = new Intent(MainActivity23.this, Pause_24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView imageclose= (ImageView) findViewById(R.id.buttonClose);
        imageclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The dialog shows itself from its constructor, so the returned object is not used.
               // Dismissing it by the close icon or the continue button leaves the countdown
               // paused until resume is pressed.
               DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity23.this);
                gifImageView.stopAnimation();
                isPaused=true;
            }
        });

        ImageView imageshare= (ImageView) findViewById(R.id.buttonShare);
        imageshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused=true;

                // Sends a plain-text link through the system chooser; the countdown pauses at its
                // next tick while the chooser is open.
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");

                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });




        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turning the bar by 180 degrees makes it drain from the opposite side as progress falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // Created and initialised before the first timer starts; every spoken cue in this class
        // goes through it.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 * 1000 = 35000 ms; the int product is widened to long on assignment.
        long totalDuration = duration * 1000;
        mCountDownTimer = new CountDownTimer(totalDuration, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Same tick logic as the resume timer: while running, it updates the label, the
                // bar and timeRemaining; once either flag is set, it cancels.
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
        };

        mCountDownTimer.start();


    }


    @Override
    protected void onStart() {
        super.onStart();

        // Restarts the GIF whenever the activity becomes visible again, for example after the
        // detail screen or the share chooser; the countdown is not resumed here.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stop the animation when the view is not visible.
        gifImageView.stopAnimation();
    }


    @Override
    public void onBackPressed() {

        // Back does not leave directly; it opens the same exit confirmation as the close button
        // and pauses the countdown.
        DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity23.this);
        gifImageView.stopAnimation();
        isPaused=true;

    }

    /**
     * Reached from either timer's onFinish: it clears the bar, plays the whistle and the pause cue
     * followed by the next exercise name when enabled, then replaces this screen with Pause_24.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String TextoVoz= getResources().getString(R.string.pausa);
            String next =  ejercicioNext;
            ttsManager.initQueue(TextoVoz + next);
        }
        Intent intent = new Intent(MainActivity23.this, Pause_24.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Exit confirmation built entirely in its constructor, which inflates the layout, wires its
     * three controls and shows the dialog.
     */
    private class DialogCerrarRutina {


        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // Cancelable, so Back also dismisses it, again leaving the workout paused.
            dialog.setCancelable(true);
            // The transparent window background lets the layout draw its own shape without the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Exit sets isCanceled so the timer stops, opens Clase10ActivityEntreno3 and
                    // finishes this activity along with the dialog.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno3.class));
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
    //ANUNCIOS

    private void setUpBottomBanner() {
        // Builds the request with DEVICE_ID registered as a test device, loads it into the bottom
        // banner and attaches a listener whose callbacks do nothing.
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
        // The resume, pause and destroy overrides forward the activity's lifecycle to the banner,
        // each guarded against a null view.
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


    /** Called before the activity is destroyed. */

    @Override
    public void onDestroy() {
        // Releases the banner when the activity is destroyed, which follows each finish call
        // above.
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }

    }


}
