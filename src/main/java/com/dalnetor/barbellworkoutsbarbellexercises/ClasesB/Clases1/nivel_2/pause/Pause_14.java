/*
 * Counts down a ten-second rest, showing the title and looping GIF of the exercise that comes
 * next, then opens MainActivity14. onCreate wires the views, starts the first timer and sets up
 * every button. The timer callbacks and the button handlers share three fields: isPaused,
 * isCanceled and timeRemaining. A handler that sets either flag makes the running timer cancel
 * itself on its next tick, and the continue button starts a fresh timer from the last saved
 * timeRemaining. A banner and an interstitial ad load alongside, and the banner follows the
 * activity's resume, pause and destroy calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.pause;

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
import com.google.android.gms.ads.InterstitialAd;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.Clase1ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.workouts.MainActivity13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.workouts.MainActivity14;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_14 extends AppCompatActivity {


    /**
     * ejercicio0Name is spoken only when the left arrow leads back to MainActivity13; the other
     * four values describe the upcoming exercise and are handed to the detail screen.
     */
    String ejercicioName,  ejercicio0Name, ejercicioDesc, ejercicioGif, ejercicioVideo;

    /**
     * Loaded once in onCreate and reloaded by its listener each time it closes; it is shown only
     * from the exit dialog.
     */
    private InterstitialAd mInterstitialAd;
    private AdView mBottomBanner;


    private GifImageView gifImageView;

    /**
     * Created and initialised in onCreate; the timers and buttons queue speech on it only when the
     * "voz" preference is true, and that preference defaults to true.
     */
    private TTSManager ttsManager = null;

    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Rest length in seconds. It sets both the timer's start value and the progress divisor, so
     * the two stay in step when it changes.
     */
    private int duration;

    // Keeps track of whether the activity is paused
    private boolean isPaused = false;

    // Keeps track of whether the activity is canceled
    private boolean isCanceled = false;

    // Keeps track of the remaining time
    private long timeRemaining = 0;

    // The countdown that is currently running, if any
    private CountDownTimer countDownTimer;

    /**
     * Passed to addTestDevice on both ad requests this activity builds.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait, so the timer is not rebuilt by a rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);



        ejercicio0Name = this.getResources().getString(R.string.barra_m1_4);

        ejercicioName = this.getResources().getString(R.string.barra_m1_1);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m1_1);



        // Asset file name is the resource key plus ".gif"; the same name goes to the detail screen
        // as an extra.
        ejercicioGif = "barra_m1_1" + ".gif";

        ejercicioVideo = "0O0t3Ajkv4A";

        TextView title = findViewById(R.id.titulo);
        title.setText(ejercicioName);



        gifImageView = findViewById(R.id.gifImageView);

        try {
            // Reads the whole asset into memory. If it can't be opened or read, the exception is
            // swallowed and setBytes is never called, so the screen stays without an animation and
            // nothing else changes.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }


        ImageView imageButton = findViewById(R.id.ejer14);
        imageButton.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's alpha but fills it entirely with colorRojo.
        imageButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);


        ImageView imagesuperset = findViewById(R.id.image);
        imagesuperset.setImageResource(R.drawable.clases_b_01);



        // These finals are captured by the info listener, so the detail screen gets the values as
        // they were at this point.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;


        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

                // Only the flag is set here; the timer notices it on its next tick and cancels
                // itself. Returning from the detail screen does not resume anything, so the user
                // must press continue.
                isPaused = true;

                Intent intent = new Intent( Pause_14.this,  DetailActivityClases.class);

                intent.putExtra("titulo", titulo);

                intent.putExtra("desc", desc);

                intent.putExtra("gif", gif);

                intent.putExtra("video", video);

                startActivity(intent);
            }
        });



        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        TextView textView2 = findViewById(R.id.textPausa);
        textView2.setText(R.string.preparate);



        // Holds the "pito" (whistle) and "voz" (speech) switches read when a timer finishes and by
        // several buttons.
        sharedPref =  PreferenceManager.getDefaultSharedPreferences(this);


        // Pause length in seconds
        duration = Integer.parseInt("10");

        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees draws its fill in the opposite direction.
        progressBar.setRotation(180);

        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);


        // 10 seconds gives 10,000 ms; ticks come every 100 ms, so a pause takes effect within
        // about a tenth of a second.
        long millisInFuture = duration * 1000;
        long countDownInterval = 100;


        ImageView buttonInfo = findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

                isPaused = true;
                // Constructed with this activity; the timer stays paused, and only the continue
                // button clears isPaused.
                DialogInfoSuperSet dialog = new DialogInfoSuperSet(Pause_14.this);
            }
        });


        // The timer is started immediately. Pause and the other buttons stop it through isPaused
        // or isCanceled, and continue cancels it before starting a new one.
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            public void onTick(long millisUntilFinished) {
                // Check if the activity is paused or canceled
                if (isPaused || isCanceled) {
                    // If the activity is paused or canceled, cancel the timer
                    this.cancel();
                    // Returning skips the screen update, so timeRemaining keeps the value from the
                    // last tick before the pause. Continue resumes from that value.
                    return;
                }

                // Update the TextView with the remaining seconds
                textView.setText(String.valueOf(millisUntilFinished / 1000));

                // Update the progress bar
                int progress = (int) (millisUntilFinished / (duration * 10));
                // The divisor is duration * 10, which is 100 here, so 7,300 ms left gives progress
                // 73 and the full 10,000 ms gives 100. The text above shows 7300 / 1000 = 7,
                // because integer division truncates.
                progressBar.setProgress(progress);

                // Save the remaining time
                timeRemaining = millisUntilFinished;

            }

            public void onFinish() {
                // When the timer finishes, set progress to 0 and start the new activity
                if (sharedPref.getBoolean("pito", true)) {
                    // Whistle and speech are chosen independently; either, both or neither may
                    // play before the next screen opens.
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                progressBar.setProgress(0);
                Intent nextActivity = new Intent(Pause_14.this,  MainActivity14.class);
                startActivity(nextActivity);
                overridePendingTransition(0, 0);
                // Unlike the arrow buttons, which call finish(), this closes every activity below
                // this one in the same task, so Back from MainActivity14 does not return to the
                // rest screen.
                finishAffinity();
            }
        }.start();


        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog object is not kept; its constructor builds and shows the dialog by
                // itself.
                DialogCerrarRutina dialog = new DialogCerrarRutina(Pause_14.this);
                // Cancel or pause the countdown timer
                gifImageView.stopAnimation();
                // Only pauses. Closing the dialog without exiting leaves the timer stopped until
                // continue is pressed.
                isPaused = true;
            }
        });



        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

                // Sharing pauses the rest as well; it resumes only through continue.
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String text = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                sendIntent.setType("text/plain");

                Intent shareIntent = Intent.createChooser(sendIntent, "Share with");
                startActivity(shareIntent);
            }
        });



        ImageView buttonContinuar = findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
                // Clearing both flags is required: otherwise the new timer would see them on its
                // first tick and cancel itself at once.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;


                // Cancelling the old timer first keeps two timers from updating the view and each
                // opening MainActivity14 when they finish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Starts from the last saved timeRemaining, not from the full duration, and reuses
                // the 100 ms interval. Its tick logic matches the first timer's, so pause and the
                // arrows stop it the same way.
                countDownTimer = new CountDownTimer(timeRemaining, countDownInterval) {
                    public void onTick(long millisUntilFinished) {
                        // Check if the activity is paused or canceled
                        if (isPaused || isCanceled) {
                            // If the activity is paused or canceled, cancel the timer
                            this.cancel();
                            return;
                        }

                        // Update the TextView with the remaining seconds
                        textView.setText(String.valueOf(millisUntilFinished / 1000));

                        // Update the progress bar
                        int progress = (int) (millisUntilFinished / (duration * 10));
                        progressBar.setProgress(progress);

                        // Save the remaining time
                        timeRemaining = millisUntilFinished;
                    }

                    public void onFinish() {
                        // When the timer finishes, set progress to 0 and start the new activity
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }

                        progressBar.setProgress(0);
                        Intent nextActivity = new Intent(Pause_14.this,  MainActivity14.class);
                        startActivity(nextActivity);
                        overridePendingTransition(0, 0);
                        // Clears the task the same way as the first timer does.
                        finishAffinity();
                    }
                }.start();
            }
        });



        ImageView buttonPause = findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel or pause the countdown timer
                gifImageView.stopAnimation();
                // Pressing pause again while already paused just repeats the spoken prompt; the
                // flag is already true.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });



        ImageView buttonLeft = findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel or pause the countdown timer
                isPaused = true;
                // Setting isCanceled too means the running timer stops on its next tick and can't
                // open MainActivity14 after this screen has moved on.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }
                // The left arrow leads back to the previous workout screen and speaks
                // ejercicio0Name, while the right arrow speaks the upcoming name and skips the
                // rest of the countdown.
                Intent nextActivity = new Intent(Pause_14.this,  MainActivity13.class);
                startActivity(nextActivity);
                overridePendingTransition(0, 0);
                // finish() closes only this activity, so the other activities under it in the task
                // stay.
                finish();
            }
        });


        ImageView buttonRight = findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel or pause the countdown timer
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                Intent nextActivity = new Intent(Pause_14.this,  MainActivity14.class);
                startActivity(nextActivity);
                overridePendingTransition(0, 0);
                finish();
            }
        });




        mInterstitialAd = new InterstitialAd(getApplicationContext());

        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.isLoaded();

        // Reloads after each close, so the exit dialog has a fresh ad the next time it is used.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                requestNewInterstitial();
            }
        });
        // The first load starts here. A show() call made before loading finishes does not display
        // anything.
        requestNewInterstitial();

    }








    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible, even while the countdown is
        // paused; the timer itself is not affected.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the GIF while the activity is hidden, but the countdown keeps running unless a
        // flag was set.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen: it opens the exit dialog and pauses, the same as the
        // close button.
        DialogCerrarRutina dialog = new DialogCerrarRutina(Pause_14.this);
        // Cancel or pause the countdown timer
        gifImageView.stopAnimation();
        isPaused = true;
    }




    /**
     * A dialog with three actions. The close icon and continue only dismiss it and leave the
     * activity paused, while exit leaves the routine.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing Back also dismisses it without unpausing.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = dialog.findViewById(R.id.buttonCerrar);
            Button salir = dialog.findViewById(R.id.buttonSalir);
            Button continuar = dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Opens Clase1ActivityNivel_2, then dismisses the dialog and finishes this activity.
            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), Clase1ActivityNivel_2.class);
                    startActivity(intent);
                    // show() is called whether or not loading has finished; the interstitial's
                    // listener requests the next ad when it closes.
                    mInterstitialAd.show();
                    // Marks the countdown as cancelled so a timer that is still running can't open
                    // MainActivity14 after the exit.
                    isCanceled = true;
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

            // Shown straight away from the constructor, so creating the object is all that callers
            // need to do.
            dialog.show();
        }
    }




    /**
     * Builds a new request each time, because the listener calls this method again after every
     * close.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mInterstitialAd.loadAd(adRequest);
    }


    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);

        // The listener is attached after loadAd, and both of its callbacks are empty, so load and
        // close events change nothing here.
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
     * Forwards the resume to the banner; the null check covers the case where the banner was not
     * found in the layout.
     */
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * Pauses the banner along with the activity. The countdown is not stopped here.
     */
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Releases the banner when the activity is destroyed, which happens after finish or
     * finishAffinity from the timers, the arrows or the exit dialog.
     */
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }


}
