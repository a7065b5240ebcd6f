/*
 * Runs a 95-second countdown screen that shows the title, looping GIF and info for one upcoming
 * exercise, then opens MainActivity7 when the count ends. The click handlers and the timer
 * callbacks share the isPaused, isCanceled and timeRemaining fields. Pausing only raises a flag,
 * and the next tick cancels the running timer. Resuming builds a fresh timer from the last
 * remaining time the ticks stored. The "pito" and "voz" preferences decide whether a whistle and
 * spoken text accompany each step, and the bottom banner ad follows the activity lifecycle through
 * onResume, onPause and onDestroy.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.Clase3ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.workouts.MainActivity6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.workouts.MainActivity7;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_7 extends AppCompatActivity {


    private AdView mBottomBanner;
    public static final String DEVICE_ID ="909C44E06BAB2C488046C83D2BE2CDF1";

    private GifImageView gifImageView;

    /**
     * Created and initialised in onCreate before any handler can call initQueue, so every speech
     * call in this class runs after init(this).
     */
    private TTSManager ttsManager = null;

    private SharedPreferences sharedPref;

    /**
     * Countdown length in whole seconds. It sets the timer's starting milliseconds and is also the
     * divisor base in the progress formula.
     */
    private int duration;

    /**
     * Set by every handler that leaves or interrupts the screen. While it is true, the next tick
     * cancels the timer instead of updating the screen.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left (previous, next or the dialog's exit). Only the continuar
     * handler clears it, together with isPaused.
     */
    private boolean isCanceled = false;

    /**
     * Last millisUntilFinished seen by a tick while running. The continuar handler uses it as the
     * length of the replacement timer.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private ProgressBar progressBar;
    private TextView textView;

    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);

        ejercicio0Name = getResources().getString(R.string.barra_m3_3);
        ejercicioName = getResources().getString(R.string.barra_m3_24);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_24);
        // Asset file name, read as raw bytes below and also passed to the detail screen under the
        // "gif" key.
        ejercicioGif = "barra_m3_24.gif";
        ejercicioVideo ="sUpiTq2D8og";

        TextView titulo = (TextView)findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView)findViewById(R.id.gifImageView);
        // If the asset cannot be read, the IOException is swallowed, the GIF view stays without
        // content and the countdown still starts.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        ImageView ejer7 = (ImageView)findViewById(R.id.ejer7);
        ejer7.setImageResource(R.drawable.ic_ejercicios);
        ejer7.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView imageView = (ImageView)findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_03);

        // activar info
        final String titulo2 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                gifImageView.stopAnimation();
                // The timer is paused rather than stopped, so returning from the detail screen
                // keeps the count frozen until continuar is tapped; onStart only restarts the
                // animation.
                isPaused = true;

                Intent intent = new Intent(Pause_7.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo2);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gifName);
                intent.putExtra("video", videoId);
                startActivity(intent);
            }
        });

        // Cargar ADS SDK
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Binding mBottomBanner first matters: setUpBottomBanner dereferences it without a null
        // check.
        setUpBottomBanner();

        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        String tiempodeEjercicio = "95";
        // Parses the fixed text to 95, so durationMilli below becomes 95 * 1000 = 95000.
        duration = Integer.parseInt(tiempodeEjercicio);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turning the bar 180 degrees draws its filled part from the opposite end, so it shrinks
        // toward the other side as the progress value falls.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        long secondsInMilli = 1000L;
        // int times long promotes to long, so the product is computed without int overflow.
        long durationMilli = duration * secondsInMilli;

        // abrir info clase
        ImageView buttonInfoClases = (ImageView)findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Pauses the same way as the info button. The timer is not resumed when the dialog
                // closes.
                new  DialogInfoSuperSet(Pause_7.this);
            }
        });




        // The first argument is the full length in milliseconds and the second is the 100
        // interval. Ticks both refresh the screen and record the remaining time, so that a later
        // resume can restart from it.
        countDownTimer = new CountDownTimer(durationMilli, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                if(!isPaused && !isCanceled) {
                    // Integer division truncates, e.g. 94,950 ms shows 94 and 999 ms shows 0.
                    textView.setText(String.valueOf(millisUntilFinished / secondsInMilli));

                    // remaining time as a percentage of the full duration
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;
                } else {
                    // Cancelling from inside the tick is how the pause takes effect. Once the flag
                    // is seen, this timer stops and timeRemaining keeps its last value.
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    //Speak the next exercise name
                    String text = ejercicioName;

                    ttsManager.initQueue(text);
                }
                // The last tick can leave a small value on the bar, so it is reset to 0
                // explicitly.
                progressBar.setProgress(0);

                //Start next activity
                Intent intent = new Intent(Pause_7.this, MainActivity7.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the ones below it in the task with the
                // same affinity, so the next exercise screen starts a fresh back stack.
                finishAffinity();
            }
        }.start();

        ImageView buttonClose = (ImageView)findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shows the close-routine dialog and pauses the count. Dismissing that dialog does
                // not resume the timer.
                new  DialogCerrarRutina(Pause_7.this);

                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // compartir appss
        ImageView buttonShare = (ImageView)findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // Resume handler: clears both flags and replaces the timer with one that runs for the
        // stored timeRemaining.
        ImageView continuar = (ImageView)findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (sharedPref.getBoolean("voz", true)) {

                    String text = getResources().getString(R.string.sn_weiter);

                    ttsManager.initQueue(text);
                }

                gifImageView.startAnimation();
                // The flags must be cleared before the new timer starts. Otherwise its first tick
                // would see isPaused and cancel it at once.
                isPaused = false;
                isCanceled = false;

                // Cancelling the old timer first keeps two timers from writing to the same views
                // and timeRemaining. This matters when continuar is tapped while the count is
                // still running.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // If no tick has stored a value yet, timeRemaining is still 0 and that is the
                // length this timer receives.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if(!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / secondsInMilli));

                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    // Unlike the first timer's onFinish, this one checks only the "voz" preference
                    // and plays no whistle before moving to MainActivity7.
                    @Override
                    public void onFinish() {
                        String text = ejercicioName;

                        if (sharedPref.getBoolean("voz", true)) {
                            ttsManager.initQueue(text);
                        }

                        progressBar.setProgress(0);

                        //Start next activity
                        Intent intent = new Intent(Pause_7.this, MainActivity7.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        ImageView pausa = (ImageView)findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // Only the flag and the animation change here. The running timer is cancelled by
                // its own next tick.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {

                    String text = getResources().getString(R.string.sn_pause);

                    ttsManager.initQueue(text);
                }

            }
        });

        ImageView left = (ImageView)findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                // Both flags stop the running timer on its next tick, so it cannot fire onFinish
                // and open MainActivity7 after this screen has moved to MainActivity6.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {

                    String text = ejercicio0Name;

                    ttsManager.initQueue(text);
                }

                // Start previous activity
                Intent intent = new Intent(Pause_7.this, MainActivity6.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Unlike onFinish, only this activity is finished, so the back stack below it is
                // kept.
                finish();
            }
        });

        ImageView right = (ImageView)findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {

                    // Skipping ahead announces the same exercise name that the countdown's own
                    // finish would speak.
                    String text = ejercicioName;

                    ttsManager.initQueue(text);
                }

                // Start next activity
                Intent intent = new Intent(Pause_7.this, MainActivity7.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });



    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again, independent of isPaused, so
        // the animation can run while the count stays paused.
        gifImageView.startAnimation();

    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * super is not called, so the back key never closes the screen directly. It opens the close
     * dialog and pauses the count instead.
     */
    @Override
    public void onBackPressed() {
        new  DialogCerrarRutina(Pause_7.this);

        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the dialog as a side effect of construction; callers keep no reference to
     * the instance.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context){
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView)dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button)dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button)dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled is set before finishing, so a tick that still arrives cancels the
                    // timer instead of updating views or reaching onFinish.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase3ActivityNivel_2.class));
                }
            });

            // Only dismisses the dialog. The count stays paused because isPaused was already set
            // by the caller.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            dialog.show();

        }

    }



    // banner

    private void setUpBottomBanner() {
        // addTestDevice registers DEVICE_ID so that this device is served test ads.
        AdRequest adRequest = new AdRequest.Builder().
                addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        // The listener is attached after loadAd is called, and both callbacks are empty, so load
        // and close events have no effect here.
        mBottomBanner.setAdListener(new AdListener(){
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
        // The null checks guard lifecycle calls that may run before onCreate has assigned the
        // banner; each call forwards the activity state to the AdView.
        if(mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }


}
