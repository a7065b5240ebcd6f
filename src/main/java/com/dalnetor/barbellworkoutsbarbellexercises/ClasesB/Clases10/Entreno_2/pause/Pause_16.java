/*
 * Shows a 60-second rest screen before the next barbell exercise: it plays that exercise's GIF,
 * counts down, and then opens the exercise screen. A countdown timer updates the text and progress
 * bar on each tick. The Pause, Info, Close, Share and detail controls set isPaused, so the running
 * timer cancels itself on its next tick, while timeRemaining keeps the last shown value. Continue
 * builds a new timer from timeRemaining. Previous and Next set isCanceled as well and leave at
 * once, and the close dialog's exit path does the same before returning to the routine screen.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.Clase10ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.DialogInfoClase10Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * One rest screen in a fixed sequence: the previous step is MainActivity15 and the next is
 * MainActivity16, both hard-wired below.
 */
public class Pause_16 extends AppCompatActivity {

    /**
     * Rest length in seconds; it also scales the progress value, so changing it changes both the
     * countdown and the bar.
     */
    private int duration;
    /**
     * ejercicio0Name is the previous exercise's name, spoken when going back; the others describe
     * the upcoming exercise shown and announced here.
     */
    String ejercicioName, ejercicio0Name, ejercicioDesc, ejercicioGif, ejercicioVideo;
    private SharedPreferences sharedPref;
    /**
     * Created in onCreate and shared by every listener that speaks, so it must exist before any
     * button or timer callback runs.
     */
    private TTSManager ttsManager = null;

    /**
     * Read by every timer tick; once true, the next tick cancels that timer, so the countdown
     * freezes without losing timeRemaining.
     */
    private boolean isPaused = false;
    /**
     * Stops ticks in the same way as isPaused, but only Previous, Next, Continue and the dialog's
     * exit path write it.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen by an unpaused tick; Continue restarts the countdown from this
     * value rather than from the full duration.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private ProgressBar progressBar;
    private TextView textView;

    private GifImageView gifImageView;

    //Ads.........................................................
    private AdView mBottomBanner;
    /**
     * Passed to the ad request builder to mark one device as a test device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Asegurarte de que la actividad se establezca en orientación vertical
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Previous exercise's display name, used only by the Previous button's speech.
        ejercicio0Name = getResources().getString(R.string.barra_m3_4);
        ejercicioName = getResources().getString(R.string.barra_m3_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_7);
        // Asset file name, read below as raw bytes; the same name is handed to the detail screen.
        ejercicioGif = "barra_m3_7.gif";
        ejercicioVideo = "0DKT1f5h0wM";

        TextView title = (TextView) findViewById(R.id.titulo);
        title.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        //GIF
        try {
            // The whole GIF is loaded into memory and the view animates from those bytes; if the
            // asset cannot be opened, the view is left without an animation.
            byte[] bytes = IOUtils.toByteArray(this.getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView ejercicio = (ImageView) findViewById(R.id.ejer16);
        ejercicio.setImageResource(R.drawable.ic_ejercicios);
        ejercicio.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView rutina = (ImageView) findViewById(R.id.image);
        rutina.setImageResource(R.drawable.clases_b_10);

        // Final copies so the anonymous click listener below can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        // Opening the detail screen pauses both the GIF and the countdown; neither restarts when
        // the user comes back until Continue is pressed.
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.info);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent i = new Intent(Pause_16.this, DetailActivityClases.class);
                i.putExtra("titulo", titulo);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);

                startActivity(i);
            }
        });

        //ADS
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //Pause
        TextView textPause = (TextView) findViewById(R.id.textPausa);
        textPause.setText(R.string.preparate);

        // Preferences hold the "pito" whistle and "voz" speech switches, both read with a default
        // of true.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String durationStr = "60";
        // The rest length is fixed at 60 seconds here; it is not read from sharedPref.
        duration = Integer.parseInt(durationStr);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated half a turn so the bar drains visually in the opposite direction as progress
        // falls.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);
        // 60 s becomes 60000 ms; the int product cannot overflow for any sensible duration.
        long durationMs = duration * 1000; // Convert seconds to milliseconds

        //Info workout..............................

        ImageView info = findViewById(R.id.buttonInfoClases);
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                new DialogInfoClase10Entreno2(Pause_16.this);//Dialog info
            }
        });

        // The first timer, started right away with the full 60000 ms.
        countDownTimer = new CountDownTimer(durationMs, 100) { // 100 ms intervals

            // Progress is millisUntilFinished divided by duration*10, which is a percentage of the
            // full rest: with 60 s the divisor is 600, so 60000 ms gives 100, 30000 ms gives 50
            // and 599 ms gives 0. The displayed seconds truncate, so 59950 ms shows 59.
            public void onTick(long millisUntilFinished) {
                // Verificar si el timer está en pausa o cerrado
                if (!isPaused && !isCanceled) {
                    // Actualizar la interfaz de usuario para mostrar el tiempo restante
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Actualizar el progreso de la barra de progreso
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished; // Guardar el tiempo restante
                } else {
                    // Detener el timer
                    cancel();
                }
            }

            // Reached only if no tick saw a pause or cancel flag; plays the whistle and speaks the
            // next exercise name if those settings allow.
            public void onFinish() {
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this screen and the others below it in the same task, so
                // the exercise screen becomes the new base.
                finishAffinity();
            }
        }.start();

        //Cerrar....................................
        ImageView cerrar = findViewById(R.id.buttonClose);
        // The dialog opens first and the countdown is paused after it; dismissing the dialog
        // leaves the timer stopped until Continue is pressed.
        cerrar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new Pause_16.DialogCerrarRutina(Pause_16.this);

                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        //Compartir.......................................
        ImageView compartir = findViewById(R.id.buttonShare);
        compartir.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=" + "com.dalnetor.barbellworkoutsbarbellexercises";
                share.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });
        //Continuar.........................................
        ImageView continuar1 = (ImageView) findViewById(R.id.continuar);
        // Also runs while the timer is not paused: the current timer is replaced by a new one
        // built from timeRemaining, so the count goes on from the last shown value.
        continuar1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Copied before the new timer is built; its ticks overwrite timeRemaining as they
                // arrive.
                long remainingDuration = timeRemaining;
                // A fresh timer is created on every press. Any earlier timer has already cancelled
                // itself through the flags, or is cancelled here first.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Mirrors the first timer's tick logic, so progress stays scaled to the full 60 s
                // even though this timer starts with less time.
                countDownTimer = new CountDownTimer(remainingDuration, 100) { // 100 ms intervals

                    public void onTick(long millisUntilFinished) {
                        // Verificar si el timer está en pausa o cerrado
                        if (!isPaused && !isCanceled) {
                            // Actualizar la interfaz de usuario para mostrar el tiempo restante
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Actualizar el progreso de la barra de progreso
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished; // Guardar el tiempo restante
                        } else {
                            // Detener el timer
                            cancel();
                        }
                    }

                    // Unlike the first timer's onFinish, this one does not check "pito" or play
                    // the whistle; it speaks the name and opens the same next screen.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });
        //Pausa........................................
        ImageView onPause = findViewById(R.id.pausa);
        // Only stops the GIF and sets the flag; the timer ends on its next tick, and the last
        // tick's values stay on screen.
        onPause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });

        //Anterior.......................................
        ImageView left = findViewById(R.id.left);
        // Setting isCanceled too makes any live timer cancel on its next tick, so onFinish cannot
        // start another screen after this one has navigated away.
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }
                Intent intent = new Intent(Pause_16.this, MainActivity15.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        //Siguiente.........................................
        ImageView right = findViewById(R.id.right);
        // Leads to the same screen as onFinish but closes only this activity with finish, not
        // finishAffinity.
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    /**
     * The GIF runs only while the screen is visible; onStop stops it again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        gifImageView.startAnimation();
    }

    /**
     * Stops only the GIF; the countdown keeps running while the screen is hidden unless a flag was
     * set.
     */
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Back never leaves directly; it opens the close dialog and pauses, just as the Close button
     * does.
     */
    @Override
    public void onBackPressed() {
        new Pause_16.DialogCerrarRutina(Pause_16.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Confirms leaving the routine. Close and Continue only dismiss it, while Exit ends this
     * screen and opens the routine screen. The dialog can also be cancelled by touching outside
     * it.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });
            // isCanceled is set before leaving so a running timer stops on its next tick instead
            // of opening the exercise screen later.
            salir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno2.class));
                }
            });

            // Dismissing does not clear isPaused; the user must still press Continue to resume the
            // countdown.
            continuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();

        }
    }

    /**
     * Loads the banner once from onCreate; the listener callbacks are empty, so load results have
     * no effect on this screen.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest
                .Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            public void onAdLoaded() {

            }

            public void onAdClosed() {
            }
        });
    }

    /**
     * The null check covers a lifecycle call made before onCreate has assigned the banner.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * Pauses banner work while the screen is not in the foreground, matching the resume above.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Releases the banner when the activity ends; its destroy call comes after super.onDestroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
