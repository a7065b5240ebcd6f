/*
 * Shows a rest screen between two exercises of a workout: the name and animated gif of the next
 * exercise, a 60-second countdown with a progress bar, and a bottom ad banner. When the countdown
 * finishes, it can whistle and speak the exercise name, depending on preferences, and then opens
 * MainActivity16. Pausing is cooperative. Buttons and dialogs set isPaused or isCanceled, and the
 * running timer cancels itself on its next tick. The continue button then starts a new timer from
 * timeRemaining, the value saved by the last tick. The previous and next buttons skip the
 * countdown and open MainActivity15 or MainActivity16 directly.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.Clase10ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.DialogInfoClase10Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_16 extends AppCompatActivity {

    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private TextView textView;
    private int duration;
    private SharedPreferences sharedPref;
    /**
     * Only onTick reads these flags. Setting either one makes the running timer cancel itself on
     * its next tick, at most 100 ms later, so nothing stops the timer directly.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Each tick that is not cancelled stores the milliseconds left here, so the value keeps where
     * the countdown stopped. The continue button builds its new timer from it.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private GifImageView gifImageView;

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;

    /**
     * ejercicio0Name is spoken when going back to the previous exercise. ejercicioName is the
     * screen title and is also spoken when moving on to the next exercise.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //bloquear orientación pantalla
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m9_3);
        ejercicioName = getResources().getString(R.string.barra_m9_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_7);
        ejercicioGif = "barra_m9_7.gif";
        ejercicioVideo = "SMvzBHcu_UI";

        TextView textViewTitulo = (TextView) findViewById(R.id.titulo);
        textViewTitulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        try {
            // Reads the whole gif from the app's assets into a byte array for GifImageView. If the
            // file can't be opened, the exception is swallowed and startAnimation is never
            // reached.
            InputStream inputStream = this.getAssets().open(String.valueOf(ejercicioGif));
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException ex) {
        }

        ImageView ejercicios = (ImageView) findViewById(R.id.ejer16);
        ejercicios.setImageResource(R.drawable.ic_ejercicios);
        //setImageToTint
        ejercicios.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), android.graphics.PorterDuff.Mode.SRC_IN);

        ImageView icono = (ImageView) findViewById(R.id.image);
        icono.setImageResource(R.drawable.clases_b_10);

        // These final copies let the anonymous listener capture the values, which it passes as
        // extras to DetailActivityClases.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.info);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Setting isPaused stops the countdown while the detail screen is open. The
                // countdown only runs again when the continue button is pressed.
                isPaused = true;

                Intent detailsIntent = new Intent(Pause_16.this, DetailActivityClases.class);

                detailsIntent.putExtra("titulo", titulo);
                detailsIntent.putExtra("desc", desc);
                detailsIntent.putExtra("gif", gif);
                detailsIntent.putExtra("video", video);

                startActivity(detailsIntent);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textViewPausa = (TextView) findViewById(R.id.textPausa);
        textViewPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // duration is in seconds. With 60, the timer below runs for 60000 ms and the progress
        // divisor duration * 10 is 600.
        duration = Integer.parseInt("60");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The progress value falls as time runs out, so rotating the bar by 180 degrees makes it
        // drain from the opposite end.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        long timer = duration * 1000;

        ImageView aboutImageView = (ImageView) findViewById(R.id.buttonInfoClases);
        aboutImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase10Entreno7(Pause_16.this);
            }
        });

        // Ticks every 100 ms across the full duration. When it finishes, it moves the workout on
        // to MainActivity16.
        countDownTimer = new CountDownTimer(timer, 100) {
            @Override
            public void onTick(long millistotal) {
                //if paused, cancel tick of timer
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division shows whole seconds: 59950 ms displays 59. The progress is
                    // 59950 / 600 = 99, and 30000 ms gives 50, so the bar goes from 100 down
                    // toward 0 over the minute.
                    textView.setText(String.valueOf(millistotal / 1000));
                    int progress = (int) (millistotal / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millistotal;
                }
            }

            @Override
            public void onFinish() {
                //continuar con siguiente ejercicio
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String sTexto = ejercicioName;
                    ttsManager.initQueue(sTexto);
                }
                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the activities below it in the task that
                // share its affinity. The workout then continues from MainActivity16 with no older
                // screens left behind it.
                finishAffinity();
            }
        }.start();

        ImageView cross = (ImageView) findViewById(R.id.buttonClose);
        cross.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The dialog shows itself from its constructor, so the reference is unused. The
                // isPaused flag then halts the countdown while the dialog is open.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView boton_compartir = (ImageView) findViewById(R.id.buttonShare);
        boton_compartir.setOnClickListener(new View.OnClickListener() {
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

        ImageView boton_continuar = (ImageView) findViewById(R.id.continuar);
        boton_continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Speaks the resume phrase only if the voice preference is on, which is also the
                // default.
                if (sharedPref.getBoolean("voz", true)) {
                    String sTexto = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sTexto);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Each press starts a fresh timer and cancels any running one first, so only one
                // reaches onFinish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Restarts from the saved milliseconds. For example, a pause at 42300 ms resumes
                // showing 42, with progress 42300 / 600 = 70.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millistotal) {
                        //if paused, cancel tick of timer
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millistotal / 1000));
                            int progress = (int) (millistotal / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millistotal;
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Unlike the first timer's onFinish, this one checks only the voice
                        // preference, so no whistle plays before MainActivity16 opens.
                        if (sharedPref.getBoolean("voz", true)) {
                            String sTexto = ejercicioName;
                            ttsManager.initQueue(sTexto);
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

        ImageView boton_pausa = (ImageView) findViewById(R.id.pausa);
        boton_pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // The countdown keeps its timeRemaining and waits for the continue button; the gif
                // also stops.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String sTexto = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sTexto);
                }
            }
        });

        ImageView boton_previous = (ImageView) findViewById(R.id.left);
        boton_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the current timer cancels on its next tick and can't reach
                // onFinish and open MainActivity16 after this screen has left.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String sTexto = ejercicio0Name;
                    ttsManager.initQueue(sTexto);
                }
                // finish() closes only this screen, whereas the countdown's end uses
                // finishAffinity.
                Intent intent = new Intent(Pause_16.this, MainActivity15.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        ImageView boton_next = (ImageView) findViewById(R.id.right);
        boton_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String sTexto = ejercicioName;
                    ttsManager.initQueue(sTexto);
                }
                // Skips the rest of the countdown and goes straight to the same screen the timer
                // would open when it finishes.
                Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The gif animation follows visibility: it starts in onStart and stops in onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    //cambiar el botón hacia atrás en el teléfono móvil
    @Override
    public void onBackPressed() {
        // The back button doesn't leave the screen. It pauses the countdown and asks through the
        // close dialog instead.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_16.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the close dialog entirely in its constructor. The exit button ends the
     * routine, while the close icon and the continue button only dismiss the dialog, leaving the
     * timer paused until the screen's own continue button is pressed.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {


            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(1);
            // Because the dialog is cancelable, the back button or a touch outside also dismisses
            // it, with the same effect as its close icon.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);

            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled makes a timer that is still ticking cancel itself before onFinish
                    // can open the next exercise. The screen then closes and opens
                    // Clase10ActivityEntreno7.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno7.class));
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    private void setUpBottomBanner() {
        // Builds the ad request with DEVICE_ID registered as a test device. Both listener
        // callbacks are empty, so ad events change nothing on this screen.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            public void onAdClosed() {
            }

            public void onAdLoaded() {

            }
        });
    }

    //Called when leaving the activity
    @Override
    public void onPause() {
        super.onPause();
        // Forwards the activity's pause to the banner, as onResume and onDestroy below do for
        // their own lifecycle events.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    //Called when returning to the activity
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    //Called before the activity is destroyed
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
