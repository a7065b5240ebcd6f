/*
 * Runs a 60-second countdown screen for one exercise, showing its title, looping GIF and image,
 * and opens MainActivity24 when the time runs out. onCreate loads the content, wires the buttons
 * and starts a CountDownTimer whose ticks update a seconds counter and a progress bar and record
 * timeRemaining. The buttons never stop the timer directly; they set isPaused or isCanceled, and
 * the running timer cancels itself on its next tick. Resume then builds a fresh timer from
 * timeRemaining. The left and right buttons jump to MainActivity23 or MainActivity24, while back
 * and close open a dialog that can leave the routine.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.Clase13ActivityEntreno15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.DialogInfoClase13Entreno15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.workouts.MainActivity24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_24 extends AppCompatActivity {

    /**
     * Passed to the ad request builder as a test device, so that device is served test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;
    private ProgressBar progressBar;
    /**
     * Countdown length in seconds. It is used twice: converted to milliseconds for the timer, and
     * as the divisor base for the progress value on every tick.
     */
    private int duration;
    private TextView textView;
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;

    /**
     * Holds the same string resource as ejercicioName. The left button speaks this one, and the
     * right button and the finish handlers speak ejercicioName.
     */
    String ejercicio0Name;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioName;
    String ejercicioVideo;

    private TTSManager ttsManager = null;
    /**
     * Set by every button that leaves or interrupts the countdown. Resume clears it, and the tick
     * handlers read it to decide whether to keep counting or cancel.
     */
    private boolean isPaused = false;
    /**
     * Set only when navigating away. Together with isPaused, it stops an old timer from reaching
     * onFinish and opening MainActivity24 after the user has already moved on.
     */
    private boolean isCanceled = false;
    /**
     * Last remaining time seen by a running tick, in milliseconds. Resume uses it as the length of
     * the replacement timer, so the countdown continues from where it stopped rather than
     * restarting at 60 seconds.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m3_25);
        ejercicioName = getResources().getString(R.string.barra_m3_25);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_25);
        ejercicioGif = "barra_m3_25.gif";
        ejercicioVideo = "iRocVAoL8Ho";

        TextView infoEjercicio = findViewById(R.id.titulo);
        infoEjercicio.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        // The whole GIF asset is read into memory because the view takes raw bytes. If the asset
        // cannot be opened, the IOException is swallowed and the view simply shows no animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        ImageView topIcon = findViewById(R.id.ejer24);
        topIcon.setImageResource(R.drawable.ic_ejercicios);
        topIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);
        
        ImageView ejercicioImagen = findViewById(R.id.image);
        ejercicioImagen.setImageResource(R.drawable.clases_b_13);

        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        // Opening the details screen pauses the countdown. The timer cancels itself on its next
        // tick, so on return the user must press resume to continue.
        LinearLayout buttonInfo = findViewById(R.id.info);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pauses the countdown before the details screen opens.
                isPaused = true;
                // The four extras are keyed "gif", "titulo", "desc" and "video", and are read
                // under those names by the details activity.
                Intent intent = new Intent(Pause_24.this, DetailActivityClases.class);
                intent.putExtra("gif", gif);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);

        setUpBottomBanner();


        TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        // The default preferences hold the "pito" (whistle) and "voz" (voice) switches. Both are
        // treated as on when never set.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String timer10s = "60";

        // Parsing "60" gives 60 seconds, which becomes 60000 ms below.
        duration = Integer.parseInt(timer10s);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);
        // The TTS manager is initialised here, before any timer or button can queue speech through
        // it.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        long temporizadorAtras = duration;
        long duracionAtras = temporizadorAtras * 1000;

        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pauses the countdown while the info dialog is open.
                isPaused = true;

                new DialogInfoClase13Entreno15(Pause_24.this);

            }
        });

        // The 60000 ms countdown ticks every 100 ms, so pausing takes effect within one tick.
        // Pausing does not stop this timer from outside. Buttons set isPaused or isCanceled, and
        // the next onTick cancels the timer itself.
        countDownTimer = new CountDownTimer(duracionAtras,100) {

            @Override
            public void onTick(long millisUntilFinished) {

                if (!isPaused && !isCanceled) {

                    // Integer division truncates, so 59999 ms shows "59" and the last second shows
                    // "0".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Dividing by duration*10 maps the remaining time onto 0 to 100. With duration
                    // 60, the divisor is 600, so 60000 ms gives 100 and 30000 ms gives 50. The bar
                    // was rotated 180 degrees, so its fill direction is reversed.
                    int progress = (int)(millisUntilFinished/(duration*10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
                else {
                    // This self-cancel is the only way a pause or cancel reaches this timer. Until
                    // the next tick, up to 100 ms later, it keeps running.
                    cancel();
                }
            }

            @Override
            public void onFinish() {

                String ejercicioName0;
                // The whistle plays only in this first timer's finish handler. The resumed timer
                // below goes straight to voice.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    ejercicioName0 = ejercicioName;
                    ttsManager.initQueue(ejercicioName0);

                }

                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_24.this,MainActivity24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity also closes the activities below this one in the task that share
                // its affinity, so pressing back in MainActivity24 does not return to this
                // countdown.
                finishAffinity();
            }
        };
        countDownTimer.start();



        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is created and shown in its constructor, so no reference is kept.
                // Pausing here means the countdown stays stopped even if the dialog is dismissed,
                // until resume is pressed.
                new DialogCerrarRutina(Pause_24.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });



        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Sharing pauses the countdown like the other interrupting buttons.
                isPaused = true;

                // Builds a plain-text share intent wrapped in a chooser, so the user picks the
                // receiving app.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(i,"Share with"));
            }
        });


        ImageView buttonResume = findViewById(R.id.continuar);
        buttonResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (sharedPref.getBoolean("voz", true)) {
                    String continuar = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(continuar);
                }
                gifImageView.startAnimation();
                // Both flags are cleared before the new timer starts. Otherwise its first tick
                // would see a stale flag and cancel it at once.
                isPaused = false;
                isCanceled = false;

                if (countDownTimer != null) {
                    // Cancels any earlier timer so that two timers never tick against the same
                    // progress bar and text.
                    countDownTimer.cancel();
                }
                // Counts from timeRemaining instead of the full duration. If the user paused at
                // 42300 ms, the new timer runs for 42300 ms and the progress continues from 70.
                countDownTimer = new CountDownTimer(timeRemaining,100) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                        if (!isPaused && !isCanceled) {

                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Still divides by the original duration, not by timeRemaining, so the
                            // bar stays on the same 0 to 100 scale as the first timer.
                            int progress = (int)(millisUntilFinished/(duration*10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                        else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {

                        String ejercicioName0;

                            ejercicioName0 = ejercicioName;
                            if (sharedPref.getBoolean("voz", true)) {
                                ttsManager.initQueue(ejercicioName0);
                            }
                        
                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_24.this, MainActivity24.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                };
                countDownTimer.start();

            }
        });


        ImageView buttonPause = findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // Only sets the flag. The running timer notices it on its next tick and cancels
                // itself, leaving timeRemaining at the last shown value.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pausa);

                }
            }
        });

        final ImageView buttonLeft = findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                // Setting both flags makes the current timer cancel itself, so its onFinish cannot
                // launch MainActivity24 after this jump.
                isCanceled = true;
                String ejercicioName1;

                if (sharedPref.getBoolean("voz", true)) {
                    ejercicioName1 = ejercicio0Name;
                    ttsManager.initQueue(ejercicioName1);
                }

                Intent nextIntent = new Intent(Pause_24.this,MainActivity23.class);
                startActivity(nextIntent);
                overridePendingTransition(0, 0);
                // Plain finish here closes only this activity, unlike the timer finish handlers,
                // which use finishAffinity.
                finish();

            }
        });


        final ImageView buttonRight = findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                // Skips the rest of the countdown. The flags stop the old timer before its finish
                // handler can open MainActivity24 a second time.
                isCanceled = true;
                String ejercicioName2;

                if (sharedPref.getBoolean("voz", true)) {
                    ejercicioName2 = ejercicioName;
                    ttsManager.initQueue(ejercicioName2);
                }

                Intent nextIntent = new Intent(Pause_24.this,MainActivity24.class);
                startActivity(nextIntent);
                overridePendingTransition(0, 0);
                finish();

            }
        });
    }


    //Animation
    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the screen becomes visible again, regardless of isPaused. The
        // countdown itself stays paused until resume is pressed.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the animation while the activity is not visible.
        gifImageView.stopAnimation();
    }

    //Dialogo cerrar rutina
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancelable dialog can be dismissed by tapping outside it, which behaves like the
            // close and continue buttons: the countdown stays paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView dialogButtonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button dialogButtonSalir = dialog.findViewById(R.id.buttonSalir);
            Button dialogButtonContinuar = dialog.findViewById(R.id.buttonContinuar);

            dialogButtonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialogButtonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Marks the countdown cancelled so its next tick cancels it and it never
                    // reaches onFinish. The activity is then finished and the routine's main
                    // screen is opened.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno15.class));
                }
            });
            dialogButtonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }


    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen directly. It pauses the countdown
        // and asks through the dialog instead.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //Banner publicidad
    private void setUpBottomBanner() {
        AdRequest.Builder builder = new AdRequest.Builder();
        // The test-device ID is added before build(), because the built request carries the
        // test-device list.
        builder.addTestDevice(DEVICE_ID);
        AdRequest request = builder.build();
        mBottomBanner.loadAd(request);
        // Both listener callbacks are empty, so ad load and close events have no effect on the
        // countdown.
        mBottomBanner.setAdListener(new AdListener() {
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
        // The banner is forwarded through resume, pause and destroy to match the activity
        // lifecycle. The null checks cover a banner view that was not found in the layout.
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
