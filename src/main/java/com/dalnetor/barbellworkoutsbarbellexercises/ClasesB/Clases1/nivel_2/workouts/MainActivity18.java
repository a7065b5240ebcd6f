/*
 * Runs one timed exercise screen of a workout sequence. onCreate loads the exercise's texts and
 * GIF, wires every button, and starts a 35-second countdown whose ticks update a seconds label and
 * a progress bar. Pausing works through the shared isPaused and isCanceled flags: the running
 * timer checks them on each tick and cancels itself. The resume button then builds a fresh timer
 * from the saved timeRemaining. When the countdown ends or the user skips forward, it may whistle
 * and speak the next exercise, then opens Pause_19 and finishes; skipping back opens Pause_18
 * instead.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.Clase1ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity18 extends AppCompatActivity {

    /**
     * Assigned near the end of onCreate, after the listeners are registered; the listeners only
     * read it when clicked, which happens after onCreate has returned.
     */
    private TTSManager ttsManager = null;
    private AdView mBottomBanner;

    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Countdown length in seconds. It also scales the progress formula: dividing by duration * 10
     * maps the full length onto 0 to 100.
     */
    private int duration;

    private GifImageView gifImageView;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    private SharedPreferences sharedPref;
    /**
     * Set by every control that interrupts the exercise. The active timer only sees it on its next
     * 100 ms tick, when it cancels itself.
     */
    private boolean isPaused;
    /**
     * Set when the screen is being left. Like isPaused, it makes the next tick cancel the timer;
     * continuar clears both flags.
     */
    private boolean isCanceled;
    /**
     * Last millisRemaining seen by an unpaused tick; continuar restarts the countdown from this
     * value.
     */
    private long timeRemaining;
    private CountDownTimer countDownTimer;
    /**
     * Added as the test device on the ad request that setUpBottomBanner builds.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_superset);

        //GIF Y DESCRIPCIONES
        ejercicioName = getResources().getString(R.string.barra_m1_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_1);
        // Asset file name. It is read from the assets folder below and also passed to the detail
        // screen.
        ejercicioGif = "barra_m1_1.gif";
        ejercicioVideo = "0O0t3Ajkv4A";
        ejercicioNext =  getResources().getString(R.string.barra_m1_10);



        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_01);
        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole asset into memory for the GIF view. On IOException the empty catch
            // leaves the view without an animation and onCreate carries on.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        // Final copies of the exercise data, so the anonymous click listener below can capture
        // them.
        final  String titulo= ejercicioName;
        final  String desc= ejercicioDesc;
        final  String gif= ejercicioGif;;
        final  String video= ejercicioVideo;;

        ImageView    ejer18 = (ImageView)findViewById(R.id.ejer18);
        ejer18.setImageResource(R.drawable.ic_tool_8);
        LinearLayout Mas_Info = (LinearLayout) findViewById(R.id.info);
        Mas_Info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pauses the countdown while the detail screen is shown. It only restarts through
                // the continuar button, not when this screen becomes visible again.
                isPaused = true;
                Intent intent = new Intent(com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.workouts.MainActivity18.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });
        //------------------------------------------------------------------------------------------------------------



        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        String str = "35";
        // Parsed into seconds, so this exercise runs for 35 seconds.
        duration = Integer.parseInt(str);



        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Same pause as the info screen, so time stops while the superset dialog is open.
                isPaused = true;
                new DialogInfoSuperSet(com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.workouts.MainActivity18.this);
            }
        });

        mBottomBanner = (AdView) this.findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resumes from where the last tick stopped. For example, if a pause left 12400 ms,
                // the new timer runs 12400 ms and the bar restarts at 12400 / 350 = 35.
                long durationInMilliseconds = timeRemaining;

                // Cancels any earlier timer first, so two timers never tick together and both
                // reach onCountdownFinish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(durationInMilliseconds, 100) {
                    @Override
                    public void onTick(long millisRemaining) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisRemaining / 1000));
                            // With duration 35 the divisor is 350: 35000 ms gives 100, 17500 ms
                            // gives 50, and anything under 350 ms gives 0.
                            int progress = (int) (millisRemaining / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisRemaining;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                countDownTimer.start();
                // Voice prompts default to on when the "voz" preference has never been set.
                if (sharedPref.getBoolean("voz", true)) {
                    String sn_weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sn_weiter);
                }
            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String sn_pause = getResources().getString(R.string.sn_pause);

                    ttsManager.initQueue(sn_pause);
                }
                // The flag is set after the spoken prompt is queued; the timer stops on its next
                // tick.
                isPaused = true;
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                // Both flags are set so the current timer cancels on its next tick instead of
                // counting on after this activity finishes.
                isCanceled = true;


                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    // Going back announces this exercise's own name, not ejercicioNext.
                    String ejercicioSiguiente = ejercicioName;


                    ttsManager.initQueue(pausa + ejercicioSiguiente);
                }
                Intent i = new Intent(com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.workouts.MainActivity18.this, Pause_18.class);
                startActivity(i);

                // Passing zero for both animations makes the switch to the pause screen instant.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    // Skipping forward announces the next exercise, matching what
                    // onCountdownFinish says.
                    String ejercicioSiguiente = ejercicioNext;



                    ttsManager.initQueue(pausa + ejercicioSiguiente);
                }
                Intent i = new Intent(com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.workouts.MainActivity18.this, Pause_19.class);
                startActivity(i);

                overridePendingTransition(0, 0);
                finish();
            }
        });
        //DIALOGO
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog constructor shows itself. Dismissing it with Cerrar or Continuar
                // leaves isPaused true, so the user must press the continuar icon to resume.
                new DialogCerrarRutina(com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.workouts.MainActivity18.this);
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

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Shares a fixed plain-text message through the system chooser; the countdown
                // stays paused afterwards.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated half a turn so the bar visibly runs in the opposite direction as the value
        // falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);



        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 * 1000 = 35000 ms, counted down in 100 ms ticks.
        long durationInMilliseconds = duration * 1000;

        countDownTimer = new CountDownTimer(durationInMilliseconds, 100) {
            @Override
            public void onTick(long millisRemaining) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisRemaining / 1000));
                    int progress = (int) (millisRemaining / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisRemaining;
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible, for example on return from the
        // detail screen, even though the countdown may still be paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly: it asks for confirmation through the close dialog and
        // pauses both GIF and timer.
        new DialogCerrarRutina(com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.workouts.MainActivity18.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //Cuadro de dialogo
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the dialog layout's own shape show without the
            // default frame.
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
                    // Marks the countdown canceled, goes to Clase1ActivityNivel_2, and finishes
                    // this screen so back navigation does not return to it.
                    isCanceled = true;
                    Intent mIntent = new Intent(getApplicationContext(), Clase1ActivityNivel_2.class);
                    startActivity(mIntent);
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

    /**
     * Called from onFinish of whichever timer is active. It forces the bar to empty, plays the
     * whistle if "pito" is on (default true), announces the next exercise, and moves to Pause_19.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String pausa = getResources().getString(R.string.pausa);
            String ejercicioSiguiente = ejercicioNext;


            ttsManager.initQueue(pausa + ejercicioSiguiente);
        }
        Intent i = new Intent(com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.workouts.MainActivity18.this, Pause_19.class);
        startActivity(i);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Builds an ad request that names the test device and loads it into the bottom banner; both
     * listener callbacks are empty.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)

                .build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            public void onAdLoaded() {
                //Do nothing
            }

            public void onAdClosed() {
                //Do nothing
            }
        });
    }

    @Override
    public void onResume() {
// Resume BottomBanner
        super.onResume();
        // Lets the banner resume its ad activity when the activity returns to the foreground.
        if (mBottomBanner != null) mBottomBanner.resume();
    }

    @Override
    public void onPause() {
// Pause Banner
        super.onPause();
        // Pauses the banner while the activity is not in the foreground.
        if (mBottomBanner != null) mBottomBanner.pause();
    }

    @Override
    public void onDestroy() {
// Destroy BottomBanner
        super.onDestroy();
        // Destroys the banner so it releases its resources with the activity.
        if (mBottomBanner != null) mBottomBanner.destroy();
    }
}
