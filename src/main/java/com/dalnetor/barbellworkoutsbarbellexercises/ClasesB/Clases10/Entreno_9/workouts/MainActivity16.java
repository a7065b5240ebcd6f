/*
 * Runs one timed exercise step of a workout routine: it shows the exercise's title and animated
 * GIF, counts down 35 seconds with a text readout and progress bar, and then moves on to a rest
 * screen. A single countdown timer field is shared by the start-up code and the resume button. The
 * isPaused and isCanceled flags, set by the pause, skip, info, share, close and back actions, make
 * the next tick stop that timer, and timeRemaining lets resume build a fresh timer from where it
 * stopped. Skip buttons, the finish step and the close dialog each start another activity and
 * finish this one. Spoken cues and a whistle depend on the "voz" and "pito" shared preferences,
 * and a banner ad follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.Clase10ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.DialogInfoClase10Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Each instance handles a single fixed exercise; the values set at the top of onCreate decide what
 * is shown, spoken and passed on.
 */
public class MainActivity16 extends AppCompatActivity {

    private GifImageView gifImageView;


    /**
     * Details of the current exercise, filled once in onCreate and sent to the detail screen from
     * the info button.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    /**
     * Name spoken after the pause cue whenever the screen moves forward to Pause_17.
     */
    String ejercicioNext;

    private TTSManager ttsManager = null;
    /**
     * Both flags are read on every tick, and either one being true makes the tick stop the timer
     * instead of updating the views. Only the continue button clears them.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    private ProgressBar progressBar;
    /**
     * Milliseconds left at the last tick that updated the views. The continue button uses it as
     * the length of its new timer, so a paused countdown picks up where the display stopped.
     */
    private long timeRemaining = 0;
    private CountDownTimer timer;
    private TextView textView;
    /**
     * Length of the exercise in seconds; the tick code also divides by it to scale progress.
     */
    private int duration;
    private SharedPreferences sharedPref;

    // Contains a reference to the banner ad.
    private AdView mBottomBanner;
    /**
     * Registered on every ad request so this device is served test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is locked to portrait, so rotating the device does not recreate the activity
        // and restart the countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName =  getResources().getString(R.string.barra_m6_7);
        ejercicioDesc =  getResources().getString(R.string.Desc_barra_m6_7);
        ejercicioGif = "barra_m6_7.gif";
        ejercicioVideo = "6ziWZDfg4no";

        ejercicioNext = getResources().getString(R.string.barra_m6_7);


        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole GIF asset is read into memory and handed to the view as bytes. If opening or
        // reading fails, the IOException is dropped, the view stays empty and setup carries on.
        InputStream inputStream = null;
        try {
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        // These final locals are captured by the anonymous listener below and become the detail
        // screen's extras.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;


        ImageView ejer16 = findViewById(R.id.ejer16);
        ejer16.setImageResource(R.drawable.ic_tool_8);


        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            // The countdown is only flagged as paused, not canceled, so the continue button can
            // resume it after the user returns from the detail screen.
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused=true;
                Intent in =new Intent(MainActivity16.this,DetailActivityClases.class);
                in.putExtra("titulo", titu);
                in.putExtra("desc", des);
                in.putExtra("gif", g);
                in.putExtra("video", v);
                startActivity(in);
            }
        });




        // Get shared preferences
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // The duration is parsed from text here, so 35 seconds becomes 35000 ms below and gives
        // 350 as the progress divisor.
        String strdur = "35";
        duration = Integer.parseInt(strdur);

        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown is paused before the info dialog is built, so it stays stopped
                // while the dialog is open.
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase10Entreno9 cde = new DialogInfoClase10Entreno9(MainActivity16.this);
            }
        });

        /** Retrieve the View that will be used for the bottom banner ad **/
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

        /** Set up and load the bottom banner ad **/
        setUpBottomBanner();



        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are cleared before the new timer starts, because either one still set
                // would make its first tick stop it again.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Create a new CountDownTimer with the remaining time
                if (timer != null) {
                    timer.cancel();
                }
                // The new timer runs only for timeRemaining, the value saved by the last updating
                // tick. The old timer is canceled just above, so the field refers only to this
                // instance.
                timer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long l) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(l / 1000));
                            // Progress maps milliseconds onto 0 to 100: with a duration of 35 the
                            // divisor is 350, so 35000 ms gives 100 and 17500 ms gives 50.
                            int progress = (int) (l / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = l;
                        } else {
                            // Stop the timer when paused or canceled
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                timer.start();

                // Speech is on unless "voz" has been saved as false; the same default applies to
                // every spoken cue on this screen.
                if (sharedPref.getBoolean("voz", true)){
                    String adelante = getResources().getString(R.string.sn_weiter);
                    String sayIt = adelante;
                    // ttsManager exists by the time any click runs, because it is created near the
                    // end of onCreate before the user can interact.
                    ttsManager.initQueue(sayIt);
                }

            }
        });


        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only the flag is set here; the timer stops on its next tick, which leaves
                // timeRemaining at the last value shown.
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)){
                    String pause= getResources().getString(R.string.sn_pause);
                    String sayIt = pause;
                    ttsManager.initQueue(sayIt);
                }
                isPaused=true;
            }
        });


        ImageView leftImageView = findViewById(R.id.left);
        leftImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Both flags are set so the running timer stops at its next tick and nothing
                // resumes it after this activity finishes.
                isPaused=true;
                isCanceled=true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String name = ejercicioName;
                    // The cue and the name are joined with no separator, so any spacing has to
                    // come from the pausa string itself.
                    String sayIt = pausa + name;
                    ttsManager.initQueue(sayIt);
                }
                // Skipping back opens Pause_16 with no transition animation, and finish removes
                // this exercise from the back stack so Back does not return to it.
                Intent intent = new Intent(MainActivity16.this, Pause_16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView rightImageView = findViewById(R.id.right);
        rightImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Follows the same steps as the left button, but names the next exercise and opens
                // Pause_17, the same target a finished countdown uses.
                isPaused=true;
                isCanceled=true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String name = ejercicioNext;
                    String sayIt = pausa + name;
                    ttsManager.initQueue(sayIt);
                }
                Intent intent = new Intent(MainActivity16.this, Pause_17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


                ImageView buttonClose = findViewById(R.id.buttonClose);
                buttonClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Close asks for confirmation first. The countdown is paused meanwhile and
                        // stays paused if the dialog is only dismissed.
                        DialogCerrarRutina cde = new DialogCerrarRutina(MainActivity16.this);
                        gifImageView.stopAnimation();
                        isPaused = true;
                    }
                });

                ImageView buttonShare = findViewById(R.id.buttonShare);
                buttonShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sharing pauses the workout and sends plain text through the system
                        // chooser.
                        gifImageView.stopAnimation();
                        isPaused = true;
                        Intent sendIntent = new Intent();
                        String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        sendIntent.setType("text/plain");
                        startActivity(Intent.createChooser(sendIntent, "Share with"));
                    }
                });

                progressBar = (ProgressBar) findViewById(R.id.progressBar);
                // The bar is rotated 180 degrees, so as its value falls the filled part shrinks
                // from the opposite side.
                progressBar.setRotation(180);
                textView = findViewById(R.id.timer);
                // The text-to-speech helper is created here, after the listeners that use it are
                // set but before any click can reach them.
                ttsManager = new TTSManager();
                ttsManager.init(this);

                // Initial countdown length in milliseconds, 35000 for 35 seconds; ticks are
                // requested every 100 ms.
                int milliseconds = (duration * 1000);
                // Initialize a new CountDownTimer instance
                timer = new CountDownTimer(milliseconds, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            // Integer division floors the seconds shown, so 34999 ms reads as 34.
                            textView.setText(String.valueOf(millisUntilFinished/1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            // Stop the timer when paused or canceled
                            cancel();
                        }
                    }

                    // A run that reaches the end hands over to the shared finish step, the same
                    // one the resumed timer uses.
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                timer.start();
            }

            @Override
            protected void onStart() {
                super.onStart();
                // The GIF restarts whenever the activity becomes visible again, for example after
                // returning from the detail screen, even though the countdown stays paused until
                // continue is pressed.
                gifImageView.startAnimation();
            }

            @Override
            protected void onStop() {
                super.onStop();
                // The animation is stopped while the activity is hidden.
                gifImageView.stopAnimation();
            }

            @Override
            public void onBackPressed() {
                // Back is overridden without calling super, so it never closes the screen
                // directly. Instead it opens the close dialog and pauses the countdown.
                DialogCerrarRutina cde = new DialogCerrarRutina(this);
                gifImageView.stopAnimation();
                isPaused = true;
            }

            /**
             * Builds and shows the close confirmation inside its constructor, so creating an
             * instance is all a caller needs to do.
             */
            private class DialogCerrarRutina {
                private DialogCerrarRutina(Context contex) {
                    final Dialog dialog = new Dialog(contex);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // A cancelable dialog can also be dismissed with Back or an outside tap, which
                    // leaves the workout paused just like the dismiss buttons do.
                    dialog.setCancelable(true);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
                    ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
                    Button buttonsalir = (Button) dialog.findViewById(R.id.buttonSalir);
                    Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
                    buttonCerrar.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();                        }
                    });
                    buttonsalir.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // The running timer is stopped before the routine screen is opened.
                            isCanceled = true;
                            startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno9.class));
                            dialog.dismiss();
                            // The activity finishes after starting the routine screen, so this
                            // exercise is not left on the back stack.
                            finish();

                        }
                    });
                    buttonContinuar.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                }
            }
            private void onCountdownFinish() {
                // Progress is forced to zero because the last tick that updates the bar can come
                // before the final millisecond.
                progressBar.setProgress(0);
                // The whistle plays unless the "pito" preference has been saved as false.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String name = ejercicioNext;
                    String sayIt = pausa + name;
                    ttsManager.initQueue(sayIt);
                }
                // Moves forward to the rest screen exactly as the right skip button does, with no
                // animation.
                startActivity(new Intent(MainActivity16.this, Pause_17.class));
                overridePendingTransition(0, 0);
                finish();
            }

            /**
             * Loads the banner once from onCreate; the listener attached afterwards takes no
             * action in either callback.
             */
            private void setUpBottomBanner() {

                // Initiate a generic request to load it with an ad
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
                // Resume, pause and destroy calls are forwarded to the banner view so it follows
                // the activity's lifecycle.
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
