/*
 * Runs one timed exercise step of a workout sequence: it shows the exercise title and a looping
 * GIF, counts down 35 seconds on a text label and a reversed progress bar, then moves on to the
 * next pause screen. Each tick of the countdown timer reads two shared flags, isPaused and
 * isCanceled. The buttons that pause or leave set these flags, and the next tick then cancels the
 * timer. The continue button starts a fresh timer from the last recorded timeRemaining. Spoken
 * cues go through TTSManager and a whistle through SoundPool, gated by the "voz" and "pito"
 * preferences. The bottom AdMob banner follows the activity's resume, pause and destroy callbacks.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.Clase6ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity17 extends AppCompatActivity {

    private ProgressBar progressBar;
    /**
     * Length of the exercise in seconds. It is used as 1000 * duration for the timer length and as
     * duration * 10 for the progress divisor, so the bar runs from 100 down to 0.
     */
    private int duration;
    private TextView textView;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;
    private GifImageView gifImageView;

    /**
     * Exercise data set in onCreate. The first four are passed to the detail screen; ejercicioNext
     * is only spoken before moving on.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    /**
     * Both flags are checked on every tick. Setting either one makes the running timer cancel
     * itself on its next tick, within 100 ms.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused. It holds 0 until the first such
     * tick, and the continue button restarts the timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait so a rotation does not recreate the activity and restart
        // the countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);

        ejercicioName = getResources().getString(R.string.barra_m9_4);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_4);
        // Asset file name. It is loaded as bytes below and is also passed to the detail screen.
        ejercicioGif = "barra_m9_4.gif";
        ejercicioVideo = "qIvyeeHmMRQ";
        ejercicioNext = getResources().getString(R.string.barra_m9_1);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_06);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);


        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF asset into memory for GifImageView. If the asset cannot be read,
            // the IOException is swallowed and the view shows no animation.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final locals so the anonymous click listener below can capture the exercise data.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView ejer = (ImageView) findViewById(R.id.ejer17);
        ejer.setImageResource(R.drawable.ic_tool_8);


        // Pauses the timer and GIF before opening the detail screen. The flag stays set after
        // returning, so the countdown waits for the continue button.
        LinearLayout LL = findViewById(R.id.info);
        LL.setOnClickListener(new View.OnClickListener() {
                                  @Override
                                  public void onClick(View view) {
                                      gifImageView.stopAnimation();
                                      isPaused = true;
                                      Intent intent = new Intent(MainActivity17.this, DetailActivityClases.class);
                                      intent.putExtra("titulo", titu);
                                      intent.putExtra("desc", des);
                                      intent.putExtra("gif", g);
                                      intent.putExtra("video", v);
                                      startActivity(intent);
                                  }
                              }
        );

        // Get shared preferences
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Fixed 35-second exercise length, parsed into duration.
        String timeObj = "35";
        duration = Integer.parseInt(timeObj);


        // Info Button
        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Pausing comes before the superset info dialog is built, so the countdown does
                // not run while it is open.
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoSuperSet cdd = new DialogInfoSuperSet(MainActivity17.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // Weiter Button
        ImageView submit = (ImageView) findViewById(R.id.continuar);
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Shadows the field with the last value recorded by a tick. After a pause at 20.4
                // s, the new timer counts down from 20400 ms instead of 35000.
                long timeRemaining = MainActivity17.this.timeRemaining;
                // A new timer is started on every press. The earlier one is cancelled here first
                // if it is still running; usually it has already stopped itself on its next tick
                // while isPaused or isCanceled was set.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Ticks every 100 ms, so the label and bar update about ten times per second.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Worked example: at 17500 ms left and duration 35, 17500 / 350 gives
                            // progress 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            // Qualified with the activity so the field is written, not the local
                            // copy above.
                            MainActivity17.this.timeRemaining = millisUntilFinished;
                        } else {
                            // A paused or cancelled timer stops itself here. Continuing always
                            // builds a new timer instead of resuming this one.
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // TextToSpeech
                if (sharedPref.getBoolean("voz", true)) {
                    String geteilt = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(geteilt);
                }
            }
        });

        // Pause Button
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String geteilt = MainActivity17.this.getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(geteilt);
                }
                // The pause flag is set after the spoken cue is queued. The timer stops on its
                // next tick.
                isPaused = true;
            }
        });


        // Button à gauche
        ImageView left = (ImageView) findViewById(R.id.left);
        // Goes back to the Pause_17 screen and speaks the pause text joined with this exercise's
        // name. isCanceled ensures the old timer cannot keep updating the views after finish.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String string1 = MainActivity17.this.getResources().getString(R.string.pausa);
                    String string2 = ejercicioName;
                    ttsManager.initQueue(string1 + string2);
                }
                Intent intent = new Intent(MainActivity17.this, Pause_17.class);
                startActivity(intent);
                // Zero animation IDs switch screens without a transition.
                MainActivity17.this.overridePendingTransition(0, 0);
                // Finishing removes this screen from the back stack, so back from the pause screen
                // does not return here.
                finish();
            }
        });

        // Button à droite
        ImageView right = (ImageView) findViewById(R.id.right);
        // Skips ahead to Pause_18, the same screen reached when the countdown ends, and announces
        // the next exercise.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String string = MainActivity17.this.getResources().getString(R.string.pausa);
                    String next = ejercicioNext;
                    ttsManager.initQueue(string + next);
                }
                Intent intent = new Intent(MainActivity17.this, Pause_18.class);
                startActivity(intent);
                MainActivity17.this.overridePendingTransition(0, 0);
                finish();
            }
        });

        // Button cerrar
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Building DialogCerrarRutina shows the close dialog immediately. The timer is
                // paused while the user decides.
                new DialogCerrarRutina(MainActivity17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Button partager
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // Shares a fixed store link as plain text through the system chooser.
                String share_text = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.putExtra(Intent.EXTRA_TEXT, share_text);
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // Get ProgressBar and TextView
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar, whose progress falls from 100 to 0, shrinks from the
        // opposite side.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        //Init TTS
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 * 1000 = 35000 ms. It fits easily in an int before widening to long.
        long timeInMillis = duration * 1000;

        // The first countdown starts as soon as the screen is created. Its ticks behave the same
        // as those of timers started by the continue button.
        countDownTimer = new CountDownTimer(timeInMillis, 100) {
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

            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the activity becomes visible again, even if the countdown is
        // still paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


    /**
     * Its constructor builds and shows a dialog that asks whether to leave the routine. Every
     * close path dismisses it without clearing isPaused, so the timer stays paused until continue
     * is pressed.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog can also be dismissed with back or an outside tap, which leaves the
            // routine paused in the same way.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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
                    // Marks the timer as cancelled before returning to the level screen and
                    // finishing, so no later tick touches this activity's views.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase6ActivityNivel_2.class));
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

    @Override
    public void onBackPressed() { //pulsación Sistem-Zurück
        // System back opens the leave-routine dialog instead of leaving the screen directly.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void onCountdownFinish() {
        // The last tick can leave the bar at 1 or 2, so it is cleared explicitly at the end.
        progressBar.setProgress(0);

        // Sound on Finish
        if (sharedPref.getBoolean("pito", true)) {
            // The whistle plays unless the "pito" preference is false.
            SoundPool.playWhistle(getApplicationContext());
        }

        // TextToSpeech
        if (sharedPref.getBoolean("voz", true)) {
            String string = MainActivity17.this.getResources().getString(R.string.pausa);
            String nextExercise = ejercicioNext;
            ttsManager.initQueue(string + nextExercise);
        }

        // Same destination as the right button: the Pause_18 screen, finishing this one without a
        // transition.
        Intent intent = new Intent(MainActivity17.this, Pause_18.class);
        startActivity(intent);
        MainActivity17.this.overridePendingTransition(0, 0);
        finish();
    }

    //--------------- Start Admob-Banner ------------------//
    // Loads the banner shown at the bottom of the screen
    private void setUpBottomBanner() {
        // Requests built with the test device ID are served as test ads on that device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        // The listener is attached after loadAd; its callbacks do nothing.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {

            }
        });
    }

    // Test device for AdMob banner requests
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";


    @Override
    public void onResume() {
        super.onResume();
        // The null check guards against lifecycle calls reaching here when the banner was never
        // found.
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
            // Releases the banner's resources along with the activity.
            mBottomBanner.destroy();
        }
    }
}
