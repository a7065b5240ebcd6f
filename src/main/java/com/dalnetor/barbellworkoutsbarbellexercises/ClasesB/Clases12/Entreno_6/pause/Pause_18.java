/*
 * Runs a 60-second rest countdown before exercise 18 of this routine, showing the exercise's
 * title, description link and looping GIF, then opens the exercise screen when time runs out. One
 * CountDownTimer drives the on-screen seconds and progress bar, while the isPaused, isCanceled and
 * timeRemaining fields link it to the buttons: pause, info, share, close and back set isPaused so
 * the next tick cancels the timer, and play builds a new timer from timeRemaining. The left and
 * right arrows cancel the countdown and jump straight to the previous or next exercise screen.
 * Spoken cues and the whistle are each gated by a boolean shared preference that defaults to on.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.Clase12ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.DialogInfoClase12Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Each launch builds its own timer in onCreate; the GIF animation and the banner ad follow the
 * activity lifecycle callbacks at the end of the class.
 */
public class Pause_18 extends AppCompatActivity {
    private AdView mBottomBanner;
    /**
     * Registered as a test device on every banner ad request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    /**
     * Full pause length in seconds, also the divisor base for the progress bar even after a
     * resume, so progress always stays relative to the whole pause.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Read by every tick; once true, the running timer cancels itself on its next tick rather than
     * at the moment of the click.
     */
    private boolean isPaused = false;
    /**
     * Set by the arrow buttons and the exit dialog so that a timer still ticking stops without
     * touching the display.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that updated the display; the play button restarts
     * from this value, and it stays 0 until the first such tick runs.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * ejercicio0Name is the name spoken when moving back to the previous exercise; here it holds
     * the same string resource as ejercicioName.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicio0Name;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Exercise data is fixed per screen: the title and description come from string resources
        // and the GIF is read by file name from assets.
        ejercicio0Name = getResources().getString(R.string.barra_m9_7);
        ejercicioName = getResources().getString(R.string.barra_m9_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_7);
        ejercicioGif = "barra_m9_7.gif";
        ejercicioVideo = "SMvzBHcu_UI";


        TextView title = (TextView) findViewById(R.id.titulo);
        title.setText(ejercicioName);


        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // If the asset cannot be opened the exception is swallowed and the screen simply shows no
        // animation.
        try {
            // Load the GIF from assets
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView imageView18 = (ImageView) findViewById(R.id.ejer18);
        imageView18.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN tints every non-transparent pixel of the icon with the red colour resource,
        // marking exercise 18 in the layout's exercise strip.
        imageView18.setColorFilter(ContextCompat.getColor(this.getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView imagenDorsal = (ImageView) findViewById(R.id.image);
        imagenDorsal.setImageResource(R.drawable.clases_b_12);


        // Datos del ejercicio según se selecciona
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout linearInfo = (LinearLayout) findViewById(R.id.info);
        // Opening the details pauses the countdown, and it stays paused after returning until play
        // is pressed.
        linearInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_18.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        TextView textViewPausa = (TextView) findViewById(R.id.textPausa);
        textViewPausa.setText(R.string.preparate);



        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // With 60 seconds, millisInFuture below is 60000 and the progress divisor in onTick is
        // 600.
        duration = Integer.parseInt("60"); // El tiempo de pausa en segundos

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated by 180 degrees so the bar, which shrinks as the countdown progresses, empties
        // from the opposite side.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);


        ttsManager = new TTSManager();
        ttsManager.init(this);


        long millisInFuture = duration * 1000;

        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The info dialog only pauses the countdown; it is not restarted when the dialog
                // closes.
                new DialogInfoClase12Entreno6(Pause_18.this);
            }
        });

        // Interval argument is 100 ms, so the displayed seconds and progress refresh about ten
        // times per second.
        countDownTimer = new CountDownTimer(millisInFuture, 100) {//100 es el intervalo

            public void onTick(long millisUntilFinished) {
                if (!isPaused) {
                    if (!isCanceled) {
                        textView.setText(String.valueOf(millisUntilFinished / 1000));
                        // Progress is the share of the full pause still left, for example 30000 ms
                        // / (60 * 10) = 50 and 60000 / 600 = 100.
                        int progress = (int) (millisUntilFinished / (duration * 10));
                        progressBar.setProgress(progress);
                        timeRemaining = millisUntilFinished;
                    } else {
                        // Cancelling from inside onTick keeps onFinish from running, so a paused
                        // or cancelled pause never launches the next screen on its own.
                        cancel();
                    }
                } else {
                    cancel();
                }
            }

            public void onFinish() {
                // Both the whistle and voice preferences default to true when never set.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    // Voz al iniciar
                    String sentence = ejercicioName;
                    ttsManager.initQueue(sentence);
                }

                progressBar.setProgress(0);



                    // finishAffinity closes this activity and those beneath it in the task with
                    // the same affinity, so back from the exercise screen does not return to the
                    // pause.
                    Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finishAffinity();

            }
        }.start();


        ImageView cerrar = (ImageView) findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's exit button ends the routine; its other buttons only dismiss it and
                // leave the countdown paused.
                new DialogCerrarRutina(Pause_18.this);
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

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });


        ImageView buttonPlay = (ImageView) findViewById(R.id.continuar);
        // Resuming speaks a cue, restarts the GIF, clears both flags and replaces any existing
        // timer with one that counts down from timeRemaining.
        buttonPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                if (sharedPref.getBoolean("voz", true)) {
                    // Voz al iniciar
                    String sentence = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sentence);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Shadows the onCreate variable of the same name; if the countdown had 42000 ms
                // left, the new timer runs for 42000 ms and the bar resumes at 70.
                long millisInFuture = timeRemaining;

                // Cancelling the old timer first keeps two timers from ticking and both launching
                // the next screen.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (!isPaused) {
                            if (!isCanceled) {
                                textView.setText(String.valueOf(millisUntilFinished / 1000));
                                int progress = (int) (millisUntilFinished / (duration * 10));
                                progressBar.setProgress(progress);
                                timeRemaining = millisUntilFinished;
                            } else {
                                cancel();
                            }
                        } else {
                            cancel();
                        }
                    }

                    // This finish path speaks the exercise name when enabled and has no whistle
                    // step.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String sentence = ejercicioName;
                            ttsManager.initQueue(sentence);
                        }

                        progressBar.setProgress(0);

                            Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                            startActivity(intent);
                            overridePendingTransition(0, 0);
                            finishAffinity();

                    }
                }.start();
            }
        });


        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Only the flag changes here; the current timer cancels itself on its next tick
                // and timeRemaining keeps the value of the last displayed tick.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String sentence = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sentence);
                }
            }
        });

        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting both flags stops the current timer on its next tick before the previous
                // exercise screen opens.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    // Voz al iniciar
                    String sentence = ejercicio0Name;
                    ttsManager.initQueue(sentence);
                }


                    // Unlike the finish path, finish() closes only this screen, leaving earlier
                    // activities in the back stack.
                    Intent intent = new Intent(Pause_18.this, MainActivity17.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();

            }
        });


        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping forward cancels the countdown and opens the same exercise screen the
                // timer would have opened at zero.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    // Voz al iniciar
                    String sentence = ejercicioName;
                    ttsManager.initQueue(sentence);
                }


                    Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();

            }
        });
    }


    /**
     * The GIF plays only while the activity is visible; onStop stops it again.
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
     * Builds and shows a borderless confirm-exit dialog as a side effect of construction; callers
     * create it with new and keep no reference.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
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

                    // Marks the countdown cancelled so no timer tick updates the display after the
                    // screen starts closing.
                    isCanceled = true;

                    // Leaves the workout and returns to the routine's overview screen.
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno6.class));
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


    /**
     * Back never closes the screen directly, since super is not called; it pauses the countdown
     * and asks for confirmation through the exit dialog.
     */
    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(Pause_18.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    /**
     * Loads one banner request when the activity is created; both listener callbacks are empty.
     */
    private void setUpBottomBanner() {
        AdRequest adBottomRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adBottomRequest);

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
     * The null checks cover lifecycle calls made before the banner field is assigned in onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }

    }

    /**
     * Pauses the banner while the activity is not in the foreground; onResume resumes it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Destroys the banner along with the activity so it does no further work afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
