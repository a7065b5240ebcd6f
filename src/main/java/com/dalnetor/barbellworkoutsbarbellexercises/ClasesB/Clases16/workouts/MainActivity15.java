/*
 * Runs one timed barbell exercise screen: it loads the exercise's GIF from assets, counts down 35
 * seconds with a text timer and progress bar, and then moves on to the following pause screen. The
 * countdown and every button handler share the isPaused, isCanceled and timeRemaining fields.
 * Pausing only sets a flag, and the running timer cancels itself on its next tick. Resuming builds
 * a fresh timer from the last saved remaining time. Spoken cues through TTSManager and a whistle
 * are gated by the "voz" and "pito" preferences, and a bottom ad banner follows the activity
 * lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.ClaseB_16Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.DialogInfoClase16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity15 extends AppCompatActivity {

    /**
     * Passed to AdRequest.Builder.addTestDevice when the bottom banner's request is built.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    /**
     * Name and description come from string resources; the GIF is an asset file name and the video
     * value is only forwarded as an intent extra.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;

    private AdView mBottomBanner;

    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Countdown length in seconds; it also scales the progress value so that a full countdown maps
     * to 100.
     */
    private int duration;

    /**
     * Read by every tick: while either flag is set, a tick cancels its timer instead of updating
     * the views.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that updated the views; the continue button restarts
     * the countdown from this value.
     */
    private long timeRemaining = 0;
    /**
     * Current timer; it is replaced whenever the user continues after a pause.
     */
    private CountDownTimer cdt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity is locked to portrait.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = this.getResources().getString(R.string.barra_m3_6);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m3_6);
        ejercicioGif = "barra_m3_6.gif";
        ejercicioVideo = "NIODZmelDQI";
        ejercicioNext = this.getResources().getString(R.string.barra_m9_1);

        ImageView img = (ImageView) findViewById(R.id.image);
        img.setImageResource(R.drawable.clases_b_16);

        TextView title = (TextView) findViewById(R.id.titulo);
        title.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // The whole GIF asset is read into memory. If it cannot be read, the view stays empty
            // and the rest of the screen still works.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        // Final copies so the anonymous click listener below can put them into the detail intent.
        final String title_overlay = ejercicioName;
        final String desc_overlay = ejercicioDesc;
        final String gif_overlay = ejercicioGif;
        final String video_overlay = ejercicioVideo;

        ImageView ejercicio = (ImageView) findViewById(R.id.ejer15);
        ejercicio.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the detail screen pauses the countdown. It stays paused after returning
                // until the continue button is pressed, although onStart restarts the GIF.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent i = new Intent(MainActivity15.this, DetailActivityClases.class);
                i.putExtra("titulo", title_overlay);
                i.putExtra("desc", desc_overlay);
                i.putExtra("gif", gif_overlay);
                i.putExtra("video", video_overlay);
                startActivity(i);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 35 seconds, so the first timer below runs for 35000 ms.
        duration = Integer.parseInt("35");

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Showing the info dialog pauses the countdown the same way; the dialog is built
                // and shown by its constructor.
                gifImageView.stopAnimation();
                isPaused = true;
                // create an alert dialog
                DialogInfoClase16 alert = new DialogInfoClase16( MainActivity15.this);

            }
        });



        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        // The continue button resumes both the GIF and the countdown after any kind of pause.
        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Cancelling the old timer first keeps two timers from updating the same views at
                // once.
                if (cdt != null) {
                    cdt.cancel();
                }
                // Starts from timeRemaining with 100 ms ticks; its tick and finish logic matches
                // the first timer built at the end of onCreate.
                cdt = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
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

                cdt.start();


                // "voz" defaults to true, so the spoken cue plays unless the user turned it off.
                if (sharedPref.getBoolean("voz", true)) {
                    String message = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(message);
                }


            }
        });


        ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pause announces itself before setting the flag; the timer then stops on its next
                // tick, within about 100 ms.
                gifImageView.stopAnimation();


                if (sharedPref.getBoolean("voz", true)) {
                    String message = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(message);
                }

                isPaused = true;
            }
        });


        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags stop the current timer, so a late tick cannot touch the views of a
                // finishing activity.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {

                    String message1 = getResources().getString(R.string.pausa);
                    String message2 = ejercicioName;
                    ttsManager.initQueue(message1 + message2);
                }

                // The left arrow goes back to the pause screen before this exercise and announces
                // this exercise's name.
                Intent i = new Intent(MainActivity15.this, Pause_15.class);
                startActivity(i);
                // Zero animations switch screens without a transition; finish keeps this screen
                // off the back stack.
                overridePendingTransition(0, 0);
                finish();
            }
        });


        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The right arrow skips ahead exactly like a finished countdown: same announcement
                // of the next exercise and same Pause_16 target.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {

                    String message1 = getResources().getString(R.string.pausa);
                    String message2 = ejercicioNext;
                    ttsManager.initQueue(message1 + message2);
                }

                Intent i = new Intent(MainActivity15.this, Pause_16.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });



        ImageView buttonCerrarRutina = (ImageView) findViewById(R.id.buttonClose);
        buttonCerrarRutina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // create an alert dialog
                DialogCerrarRutina alert = new DialogCerrarRutina( MainActivity15.this);

                // The dialog is already shown at this point; the countdown stays paused even if
                // the dialog is dismissed without leaving.
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Shares a plain-text store link through the system chooser; the countdown is
                // paused first.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees draws the bar flipped, so it shrinks from the opposite side as
        // time runs out.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Created before the timer starts because the button handlers and onCountdownFinish queue
        // speech through it.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Built last because onTick uses progressBar and textView, which are only assigned just
        // above.
        cdt = new CountDownTimer((duration * 1000), 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division truncates: 12345 ms left shows 12.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Divisor is duration*10 = 350, so 35000 ms gives 100, 17500 ms gives 50 and
                    // 349 ms gives 0.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    // Saved only on ticks that update the views, so a paused timer leaves the
                    // value of its last visible tick.
                    timeRemaining = millisUntilFinished;
                } else {
                    // A paused or canceled state ends this timer for good; resuming creates a new
                    // one.
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };

        cdt.start();

    }


    /**
     * This code will run when the activity is visible to
     * the user.
     * Specifically, we use it to start our gif animation.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Also restarts the GIF when returning from the detail screen or the share chooser, even
        // while the countdown stays paused.
        gifImageView.startAnimation();
    }

    /**
     * This code will run when the activity is not visible to
     * the user.
     * Specifically, we use it to stop our gif animation.
     */
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Back does not leave directly; it pauses and asks for confirmation through the close dialog.
     */
    @Override
    public void onBackPressed() {
        // create an alert dialog
        DialogCerrarRutina alert = new DialogCerrarRutina( MainActivity15.this);

        gifImageView.stopAnimation();
        isPaused = true;
    }

    private class DialogCerrarRutina {
        /**
         * Builds and shows the dialog as a side effect; callers keep no use for the created
         * object.
         */
        private DialogCerrarRutina(final Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back also closes it, and the countdown
            // stays paused.
            dialog.setCancelable(true);

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView Cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button Salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button Continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            Cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            Salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    
                    // Marking the countdown canceled stops any remaining tick before the activity
                    // finishes.
                    isCanceled = true;

                    // Leaving returns to the class screen; finish removes this exercise from the
                    // back stack.
                    startActivity(new Intent(getApplicationContext(), ClaseB_16Activity.class));
                    dialog.dismiss();
                    finish();
                }
            });

            Continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Continuar only closes the dialog; the workout resumes when the screen's
                    // continue button is pressed.
                    dialog.dismiss();
                }
            });

            // Shown at the end, after all three listeners are attached.
            dialog.show();

        }
    }


    /**
     * Called from onFinish of either timer; it clears the bar, plays the optional cues and hands
     * off to the next pause screen.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        // The whistle is on by default and plays unless the "pito" preference is false.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        // Announces the pause word followed by the next exercise's name, as the right arrow does.
        if (sharedPref.getBoolean("voz", true)) {
            String message1 = getResources().getString(R.string.pausa);
            String message2 = ejercicioNext;
            ttsManager.initQueue(message1 + message2);
        }

        // Pause_16 leads on toward the next exercise; finish keeps this screen from being reached
        // with back.
        Intent i = new Intent(MainActivity15.this, Pause_16.class);
        startActivity(i);
        overridePendingTransition(0, 0);
        finish();
    }
    
    /**
     * The request registers DEVICE_ID as a test device; loading then runs asynchronously.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);

        // Both callbacks are empty, so the banner needs no reaction from this screen.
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
        // Resume, pause and destroy are forwarded to the banner so it follows the activity's
        // lifecycle.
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
