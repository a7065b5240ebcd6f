/*
 * Runs a 60-second preparation countdown for one barbell exercise. It loads that exercise's title,
 * description and animated GIF, then starts a countdown that updates a seconds label and a
 * progress bar. When the countdown ends it optionally whistles and speaks the exercise name, then
 * opens MainActivity20 and clears the task. Every button that interrupts the screen only sets the
 * shared isPaused or isCanceled flags, and each running timer cancels itself on its next tick when
 * it sees them. Continue builds a fresh timer from timeRemaining, while the left and right arrows
 * jump straight to MainActivity19 or MainActivity20.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.Clase10ActivityEntreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.DialogInfoClase10Entreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * A single activity holds the timer state, the text-to-speech manager and the preferences, and its
 * anonymous listeners and timers all read and write those fields directly.
 */
public class Pause_20 extends AppCompatActivity {

    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice in setUpBottomBanner when the banner request is built.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Length of the countdown in seconds, set to 60 in onCreate. It sets the starting milliseconds
     * and is also the divisor for the progress bar, so both must change together.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;

    // Ejercicios
    String ejercicio0Name;
    /**
     * Holds the same string resource as ejercicio0Name. ejercicio0Name is spoken by the left
     * arrow, and this one by the right arrow and by both onFinish callbacks.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    private GifImageView gifImageView;

    // Pause - Continue
    private boolean isPaused = false;

    // Pause - Continue2
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last unpaused tick. Continue uses it as the length of the
     * replacement timer.
     */
    private long timeRemaining = 0;
    /**
     * Reassigned by Continue, so it always refers to the most recently started timer.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locking to portrait keeps rotation from recreating the activity, which would rerun
        // onCreate and start a second countdown from 60.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Ejercicio
        ejercicio0Name = getResources().getString(R.string.barra_m9_10);
        ejercicioName = getResources().getString(R.string.barra_m9_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_10);
        ejercicioGif = "barra_m9_10.gif";
        ejercicioVideo = "ochDgxyniyw";

        // Textview
        TextView title = (TextView) findViewById(R.id.titulo);
        title.setText(ejercicioName);

        this.gifImageView = (GifImageView) this.findViewById(R.id.gifImageView);
        try {
            // The whole GIF asset is read into memory. If the asset can't be opened, the empty
            // catch leaves the view without animation and the rest of the screen still runs.
            byte[] bytes = IOUtils.toByteArray(this.getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        // Ejer
        ImageView MyImageread = (ImageView) findViewById(R.id.ejer20);
        MyImageread.setImageResource(R.drawable.ic_ejercicios);
        MyImageread.setColorFilter(ContextCompat.getColor(this.getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        // Image
        ImageView MyImage = (ImageView) findViewById(R.id.image);
        MyImage.setImageResource(R.drawable.clases_b_10);

        // Info - Video
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.info);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // GIF
                gifImageView.stopAnimation();
                // The timer stays paused after returning from the detail screen. Only Continue
                // restarts it, even though onStart will restart the GIF.
                isPaused = true;

                // Detail
                Intent intent = new Intent(Pause_20.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });


        // Admob
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // Countdown
        TextView textPause = (TextView) findViewById(R.id.textPausa);
        textPause.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Sets duration to 60 seconds.
        duration = Integer.parseInt("60");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turns the bar half a turn so its fill is drawn from the opposite end as it drains.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);


        // Time Entrenamiento Clases
        final long time = duration * 1000;

        // Info
        final ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Detail
                DialogInfoClase10Entreno16 dialogInfoClase10Entreno16 = new DialogInfoClase10Entreno16(Pause_20.this);
            }
        });


        // Cuenta regresiva
        countDownTimer = new CountDownTimer(time, 100) {
            public void onTick(long millisUntilFinished) {

                // Pause only sets flags, so the timer stops itself: any tick that sees isPaused
                // or isCanceled calls cancel(). Pausing therefore takes effect on the next tick,
                // up to 100 ms later, and timeRemaining keeps the last value written before that.
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Divides by duration × 10 to give a 0–100 value. With duration 60 the divisor
                    // is 600, so 60000 ms gives 100, 30000 gives 50 and 599 gives 0.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    // Guardar el tiempo restante
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            public void onFinish() {
                // "pito" and "voz" both default to true when the user has never set them.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and those below it in the task, so Back from
                // MainActivity20 won't return into the workout chain.
                finishAffinity();
            }
        }.start();


        // Cerrar Rutina - Dialog
        final ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clase Dialog - Cerrar Rutina
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_20.this);

                // GIF
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });



        // Compartir
        final ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GIF
                gifImageView.stopAnimation();
                // Sharing pauses the countdown, and it stays paused after the chooser closes until
                // Continue is tapped.
                isPaused = true;

                Intent sendIntent = new Intent();

                sendIntent.setAction(Intent.ACTION_SEND);
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        // Pause - Continue2
        final ImageView continuar = (ImageView) findViewById(R.id.continuar);
        // Continue speaks a prompt, restarts the GIF, clears both flags and replaces the timer
        // with one that runs for timeRemaining.
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }

                // GIF
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // TIME
                if (countDownTimer != null) {
                    // The old timer may still be scheduled if it hasn't ticked since the pause.
                    // Once the flags are cleared it would keep running beside the new one, and
                    // both would drive the UI and fire onFinish, so it is cancelled first.
                    countDownTimer.cancel();
                }
                // The replacement timer also runs at 100 ms intervals and stores timeRemaining, so
                // pause and continue can repeat any number of times.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {

                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Progress is still measured against the full duration, so the bar
                            // resumes where it stopped. For example, 24000 ms gives 24000 / 600 =
                            // 40.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            // Guardar el tiempo restante
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    // When a resumed timer finishes, it speaks the exercise name if "voz" is on
                    // but plays no whistle, then navigates the same way as the first timer.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }

                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });


        //Pause - Continue
        final ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GIF
                gifImageView.stopAnimation();
                // Only the flag is set here. The running timer cancels itself on its next tick,
                // and timeRemaining keeps the time for Continue.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });


        //Next Navigation
        final ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // isCanceled makes the timer cancel itself rather than later firing onFinish and
                // launching MainActivity20 on top of this navigation.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }

                Intent intent = new Intent(Pause_20.this, MainActivity19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Plain finish() is used here, unlike the timer's finishAffinity, so activities
                // below this one in the task stay in place.
                finish();
            }
        });

        final ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Skips the rest of the countdown and goes to the same next screen the timer would
                // open, but without clearing the task.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

    }


    @Override
    protected void onStart() {
        super.onStart();
        // The GIF follows the activity's visibility. On returning to the screen it restarts even
        // while the countdown is still paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the GIF while the activity isn't visible.
        gifImageView.stopAnimation();
    }

    // Close routine dialog
    public void onBackPressed() {
        // GIF
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;

    }


    // Boton Salir - Dialog
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog is cancelable, so Back or an outside tap dismisses it and leaves the
            // countdown paused, just like the close icon and the continue button.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Entreno
                    isCanceled = true;

                    finish();
                    // The activity is finished and then the Clase10ActivityEntreno16 screen is
                    // started in its place.
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno16.class));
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
     * Builds an ad request that includes DEVICE_ID as a test device and loads it into the bottom
     * banner. Both listener callbacks are empty.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the banner ad is closed.
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            // Forwards the activity's resume to the banner.
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();


        if (mBottomBanner != null) {
            // Pauses the banner while the activity isn't in the foreground.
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
