/*
 * Runs a 60-second rest countdown before the next exercise of a barbell routine, showing that
 * exercise's title, an animated GIF read from assets and a banner ad. onCreate wires everything: a
 * CountDownTimer updates the digits and a progress bar every 100 ms and, when it runs out, may
 * whistle and speak the exercise name through TTSManager, then opens MainActivity19. The isPaused
 * and isCanceled flags are shared by the click handlers and the timer: setting either one makes
 * the next tick cancel the timer, and timeRemaining keeps the last value shown so the continue
 * button can start a new timer from there. Other buttons open exercise details, an info dialog, a
 * share chooser, the previous or next screen, or a dialog for quitting the routine.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.Clase10ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.DialogInfoClase10Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_19 extends AppCompatActivity {

    /**
     * Holds the "pito" (whistle) and "voz" (spoken cue) switches, both read with a default of true
     * when unset.
     */
    private SharedPreferences sharedPref;

    /**
     * Rest length in seconds; also used as the divisor that turns remaining milliseconds into a
     * progress value.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    String ejercicio0Name;
    /**
     * When true, the running timer cancels itself at its next tick; only the continue button
     * clears it again and starts a new timer.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen, so a tick still pending cancels the timer instead of updating
     * views.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran unpaused; the continue button restarts the
     * countdown from this value.
     */
    private long timeRemaining = 0;
    /**
     * Reassigned by the continue button, so the field always points at the newest timer and
     * cancel() reaches it.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Spoken when the left button goes back to the previous workout screen.
        ejercicio0Name = getResources().getString(R.string.barra_m3_19);

        ejercicioName = getResources().getString(R.string.barra_m3_11);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_11);
        ejercicioGif = "barra_m3_11.gif";
        ejercicioVideo = "zaeHcX6VDFU";

        final TextView ejercicioNameText = findViewById(R.id.titulo);
        ejercicioNameText.setText(ejercicioName);

        // cargando el gif en gifimageview
        gifImageView = findViewById(R.id.gifImageView);
        try {
            // If the asset can't be read, the IOException is swallowed and the view simply shows
            // no animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }
        ImageView imageViewColor=findViewById(R.id.ejer19);
        imageViewColor.setImageResource(R.drawable.ic_ejercicios);
        imageViewColor.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView imageG = findViewById(R.id.image);
        imageG.setImageResource(R.drawable.clases_b_10);

        // Final copies, so the anonymous click listener below can capture them.
        final String finalEjercicioName = ejercicioName;
        final String finalEjercicioDesc = ejercicioDesc;
        final String finalEjercicioGif = ejercicioGif;
        final String finalEjercicioVideo = ejercicioVideo;
        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                // Returning from the detail screen does not restart the timer; the countdown stays
                // stopped until the continue button is pressed.
                isPaused = true;

                Intent intent = new Intent(Pause_19.this, DetailActivityClases.class);
                intent.putExtra("titulo", finalEjercicioName);
                intent.putExtra("desc", finalEjercicioDesc);
                intent.putExtra("gif", finalEjercicioGif);
                intent.putExtra("video", finalEjercicioVideo);
                startActivity(intent);
            }
        });

// Banner setUp
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textViewPausa=(TextView)findViewById(R.id.textPausa);
        textViewPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parsed from a constant, so the rest always lasts 60 seconds.
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the bar empty from the opposite side as the progress value
        // falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 60 seconds give 60000 ms for the first timer.
        final int durationMillis = duration * 1000;

        ImageView infoClases = findViewById(R.id.buttonInfoClases);
        infoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                new DialogInfoClase10Entreno8(Pause_19.this);
            }
        });

        // Ticks every 100 ms so the digits and the bar move smoothly.
        countDownTimer = new CountDownTimer(durationMillis,100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Dividing by duration * 10 maps the remaining time onto 0–100: 60000 / 600 =
                    // 100 at start, 45000 / 600 = 75, 0 at the end.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    // Pausing works by letting the timer cancel itself here; timeRemaining still
                    // holds the value from the previous tick.
                    cancel();
                }
            }

            public void onFinish() {
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity together with those below it in the task, so
                // going back from MainActivity19 does not land on this rest screen.
                finishAffinity();
            }

        }.start();

        ImageView close = findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With isPaused set just after, the countdown stops at its next tick while the
                // quit dialog is open; closing the dialog does not restart it.
                new DialogCerrarRutina(Pause_19.this);

                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView share =(ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Shares a plain-text link through the system chooser.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT,  "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Value saved by the last unpaused tick of the previous timer.
                long remainingMillis = timeRemaining;

                // Cancelling first keeps two timers from ticking at once, for example when
                // continue is pressed while the countdown is still running.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(remainingMillis,100) {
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

                    // This finish path only speaks the exercise name; unlike the first timer it
                    // never checks the whistle setting.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }
                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }

                }.start();
            }
        });

        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });

        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                // isCanceled is set too, so the timer stops even though this activity is finishing
                // and will not be resumed.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }
                Intent intent = new Intent(Pause_19.this, MainActivity18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Only this activity is finished here, unlike the timer's finishAffinity.
                finish();
            }
        });

        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF each time the activity becomes visible, whether or not the countdown is
        // paused.
        gifImageView.startAnimation();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Stop the animation thread
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(Pause_19.this);

        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the quit-routine dialog from its constructor; callers create it with new
     * and keep no reference.
     */
    private class DialogCerrarRutina{
        private DialogCerrarRutina(Context context){
            //creamos el dialogo de nuestra clase
            final Dialog dialog = new Dialog(context);
            //obtenemos el layout
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            //una vez obtenido el layout obtenemos los botones
            ImageView CerrarDialog =  dialog.findViewById(R.id.buttonCerrar);
            Button cerrarRutina =  dialog.findViewById(R.id.buttonSalir);
            Button continuarEjercicio = dialog.findViewById(R.id.buttonContinuar);

            //creamos los respectivos listener para cada view

            CerrarDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //cerramos el dialog
                    dialog.dismiss();
                }
            });

            cerrarRutina.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flags the timer to cancel at its next tick so it cannot reach onFinish and
                    // open MainActivity19 after the user has quit.
                    isCanceled = true;

                    // The activity is finished and then the routine's overview screen is started
                    // in its place.
                    finish();
                    //regresamos a la pantalla de la rutina
                    Intent intent = new Intent(getApplicationContext() , Clase10ActivityEntreno8.class);
                    startActivity(intent);

                }
            });

            continuarEjercicio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //exit
                    dialog.dismiss();
                }
            });

            dialog.show();
        }


    }
    /**
     * Requests an ad as a test device; both listener callbacks are empty, so load and close events
     * change nothing.
     */
    private void setUpBottomBanner() {
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.

            }

            public void onAdClosed() {

            }

        });
    }
    @Override
    public void onResume() {
        super.onResume();

        if (mBottomBanner != null) {
            // The AdView is paused, resumed and destroyed along with the activity; the null checks
            // cover a call before the banner is looked up in onCreate.
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause () {
        super.onPause();

        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }
    @Override
    public void onDestroy () {
        super.onDestroy();

        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }


}
