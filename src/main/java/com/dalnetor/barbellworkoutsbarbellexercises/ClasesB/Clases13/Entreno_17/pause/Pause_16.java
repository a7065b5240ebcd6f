/*
 * Runs a 60-second rest screen between two exercises of a barbell workout. It shows the next
 * exercise's title and looping GIF, counts down with a number and a progress bar, and when time
 * runs out it may whistle, speaks the exercise name and opens MainActivity16. The buttons and the
 * countdown share the isPaused and isCanceled flags. A running timer checks these on each tick and
 * cancels itself, and timeRemaining keeps the last tick so the play button can start a fresh timer
 * from there. The banner ad follows the activity's resume, pause and destroy calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.Clase13ActivityEntreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.DialogInfoClase13Entreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_16 extends AppCompatActivity {
    private TTSManager ttsManager = null;
    private GifImageView gifImageView;
    /**
     * Set to true by every action that freezes or leaves the screen; the next timer tick reads it
     * and stops the countdown.
     */
    private boolean isPaused = false;
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * ejercicio0Name is spoken when going back to the previous exercise; ejercicioName is shown as
     * the title and spoken when moving forward or when the rest ends.
     */
    String ejercicio0Name, ejercicioName, ejercicioDesc , ejercicioGif, ejercicioVideo;

    /**
     * Set only by the previous, next and exit actions, and cleared again by the play button.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last counted tick, and the starting length for the timer the play
     * button creates; it stays 0 until the first tick runs.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Rest length in seconds; it also scales the progress value in each tick.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name =getResources().getString(R.string.barra_m6_3);
        ejercicioName =getResources().getString(R.string.barra_m6_7);
        ejercicioDesc =getResources().getString(R.string.Desc_barra_m6_7);
        ejercicioGif ="barra_m6_7.gif";
        ejercicioVideo ="6ziWZDfg4no";

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);


        gifImageView = findViewById(R.id.gifImageView);
        //leemos el gif desde assets y lo ponemos en el
        try {
            // Reads the whole asset into memory. If the file is missing, the IOException is
            // swallowed and the screen works without an animation.
            byte[] gifByteArray = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(gifByteArray);
            gifImageView.startAnimation();
        } catch (IOException ex) {
            // No pasa nada si no encuentra el gif.
        }
        ImageView ejericicio = findViewById(R.id.ejer16);
        ejericicio.setImageResource(R.drawable.ic_ejercicios);
        ejericicio.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), android.graphics.PorterDuff.Mode.SRC_IN);

        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_13);
        // Final copies so the anonymous click listener can capture them; they are sent to the
        // detail screen as extras.
        final String titulo2 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // With isPaused set, the countdown stops at its next tick and keeps its remaining
                // time while the detail screen is open.
                isPaused = true;
                Intent intent = new Intent(Pause_16.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo2);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView preparate = findViewById(R.id.textPausa);
        preparate.setText(R.string.preparate);
        //Cuenta atras
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String tiempo = "60";
        // The rest is fixed at 60 seconds. The shared preferences read above are only queried
        // later, inside callbacks, for "pito" and "voz", and both default to true when unset.
        duration = Integer.parseInt(tiempo);

        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees mirrors it, so the filled part shrinks from the other
        // end as the value drops.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);
        //Texto a voz
        ttsManager = new TTSManager();
        // Initialised before the timer starts so speech can be queued from onFinish and the
        // buttons.
        ttsManager.init(this);

        // With duration 60 this is 60 * 1000 = 60000 ms.
        long millisecond = duration * 1000;

        ImageView info2 = findViewById(R.id.buttonInfoClases);
        info2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog builds and shows itself in its constructor; the object is not kept.
                DialogInfoClase13Entreno17 infoEntreno17 = new DialogInfoClase13Entreno17(Pause_16.this);
            }
        });

        //Cuanta atrás
        countDownTimer = new CountDownTimer(millisecond, 100) {

            @Override
            public void onTick(long l) {

                // Pausing works by the timer cancelling itself from inside a tick. That tick does
                // not overwrite timeRemaining, so the value from the tick before the pause is kept
                // for resuming.
                if (isPaused || isCanceled) {
                    cancel();
                } else {

                    textView.setText(String.valueOf(l / 1000));
                    // Maps the remaining time onto a percentage. For example, l = 45000 gives
                    // 45000 / (60 * 10) = 75, while the text shows 45000 / 1000 = "45".
                    int i = (int) (l / (duration * 10));
                    progressBar.setProgress(i);
                    timeRemaining = l;
                }
            }

            @Override
            public void onFinish() {

                //Activamos el pito al final del tiempo
                if (sharedPref.getBoolean("pito",true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                //Activamos el texto a voz
                if (sharedPref.getBoolean("voz",true)) {
                    final String mSpeechText = ejercicioName;
                    ttsManager.initQueue(mSpeechText);
                }

                progressBar.setProgress(0);

                //Vamos al siguiente ejercicio
                Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the ones below it with the same
                // affinity, so going back from the next exercise does not return to this rest.
                finishAffinity();

            }

        }.start();


        ImageView buttonCerrar = findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the close dialog also pauses the countdown, and it stays paused if the
                // dialog is dismissed.
                DialogCerrarRutina cerrar = new DialogCerrarRutina(Pause_16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                // Wraps the send intent in a system chooser titled "Share with" so the user picks
                // the app.
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        ImageView play = findViewById(R.id.continuar);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Activamos el texto a voz
                if (sharedPref.getBoolean("voz",true)) {
                    final String mSpeechText = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(mSpeechText);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Resumes from the saved remaining time. If pause happened before any tick, this
                // is still 0.
                long millisecond = timeRemaining;

                //Cuanta atrás
                if (countDownTimer != null) {
                    // Cancels the old timer so two timers never tick at once against the same
                    // flags and views.
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisecond, 100) {

                    @Override
                    public void onTick(long l) {

                        if (isPaused || isCanceled) {
                            cancel();
                        } else {

                            textView.setText(String.valueOf(l / 1000));
                            // Same mapping as the first timer. Percentages stay relative to the
                            // full duration, not to the shorter resumed length.
                            int i = (int) (l / (duration * 10));
                            progressBar.setProgress(i);
                            timeRemaining = l;
                        }
                    }

                    @Override
                    public void onFinish() {

                        // This finish path reads only the "voz" preference before moving on.
                        if (sharedPref.getBoolean("voz", true)) {
                            final String mSpeechText = ejercicioName;
                            ttsManager.initQueue(mSpeechText);
                        }

                        progressBar.setProgress(0);
                        //Vamos al siguiente ejercicio

                        Intent intent = new Intent(Pause_16.this, MainActivity16.class);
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
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Stops the timer on its next tick; speaking the pause phrase does not affect the
                // countdown.
                isPaused = true;
                //Activamos el texto a voz
                if (sharedPref.getBoolean("voz",true)) {
                    final String mSpeechText = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(mSpeechText);
                }
            }
        });

        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                // Both flags are set so the running timer stops on its next tick and never reaches
                // onFinish, which would otherwise open MainActivity16 a second time.
                isCanceled = true;

                //Activamos el texto a voz
                if (sharedPref.getBoolean("voz",true)) {
                    final String mSpeechText = ejercicio0Name;
                    ttsManager.initQueue(mSpeechText);
                }

                //Volvemos al ejercicio anterior
                Intent intent = new Intent(Pause_16.this, MainActivity15.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Uses finish rather than finishAffinity, so only this rest screen is closed.
                finish();

            }
        });

        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                // Same stop of the countdown as the previous button, before jumping straight to
                // the next exercise.
                isCanceled = true;

                //Activamos el texto a voz
                if (sharedPref.getBoolean("voz",true)) {
                    final String mSpeechText = ejercicioName;
                    ttsManager.initQueue(mSpeechText);
                }

                //Vamos al siguiente ejercicio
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
        // Restarts the GIF each time the screen becomes visible, whatever isPaused holds; the
        // countdown is not restarted here.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour with the confirm dialog. super is not called, so
        // back alone never closes the screen.
        DialogCerrarRutina cerrar = new DialogCerrarRutina(Pause_16.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * An inner class, so its buttons can set isCanceled and call finish and startActivity on the
     * enclosing activity; building and showing the dialog happen in the constructor.
     */
    private class DialogCerrarRutina{

        private DialogCerrarRutina(final Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or a tap outside dismisses the dialog, leaving the countdown paused as the
            // caller left it.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = dialog.findViewById(R.id.buttonCerrar);
            Button salir = dialog.findViewById(R.id.buttonSalir);
            Button continuar = dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //Paramos el Cuanta Atras
                    isCanceled = true;
                    finish();
                    // Opens the routine screen for this workout after finishing this activity.
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno17.class));
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only dismisses the dialog; the countdown stays paused until the play button
                    // is tapped.
                    dialog.dismiss();
                }
            });


            dialog.show();

        }

    }

    /**
     * Loads the bottom banner ad; it is called from onCreate once mBottomBanner has been found.
     */
    private void setUpBottomBanner() {
        // Requisito: Añadir dispositivos de prueba para recibir anuncios de prueba en desarrollo.
        // Se tiene que añadir cada dispositivo mediante el device id.
        // Test
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);

        // The listener is attached after loadAd, and both of its callbacks are empty.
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
        if (mBottomBanner != null) {
            // Forwards resume to the ad view; the null check covers calls made before onCreate has
            // assigned it.
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Pauses the ad view together with the activity.
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Releases the ad view when the activity is destroyed.
            mBottomBanner.destroy();
        }
    }
}
