/*
 * Runs a 60-second rest countdown before an exercise screen, showing the exercise title and a
 * looping animation, and opens MainActivity20 when the time runs out. onCreate sets everything up:
 * it loads the animation from assets, starts a timer that ticks every 100 ms to update the seconds
 * text and progress bar, and attaches the click handlers. The handlers and the timer share
 * isPaused, isCanceled and timeRemaining. Setting either flag makes the running timer cancel
 * itself on its next tick, and Continue starts a new timer from timeRemaining. The back key and
 * the close button open the exit dialog, and the banner ad's lifecycle follows the activity's.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.Clase12ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.DialogInfoClase12Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_20 extends AppCompatActivity {

    /**
     * Stopped by every handler that pauses the countdown and restarted by Continue and onStart, so
     * the animation runs only while the rest is meant to run.
     */
    private com.felipecsl.gifimageview.library.GifImageView gifImageView;
    private TextView textView;
    private ProgressBar progressBar;
    private int duration;
    private SharedPreferences sharedPref;
    /**
     * Created and initialised in onCreate before any handler can queue speech through it.
     */
    private TTSManager ttsManager = null;
    /**
     * Read by each timer tick; once true, the running timer cancels itself within one 100 ms tick
     * instead of being cancelled directly by the handler.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left, so the next tick cancels a timer that would otherwise
     * still fire onFinish and open another screen.
     */
    private boolean isCanceled = false;
    /**
     * Last tick value in milliseconds; Continue builds its new timer from it, so a resumed
     * countdown restarts from the last shown tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    /**
     * Spoken by the left handler before MainActivity19 opens; it is filled from the same string
     * resource as ejercicioName.
     */
    String ejercicio0Name;
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //Ejercicio (<) (Siguiente)
        ejercicio0Name = getResources().getString(R.string.barra_m8_10);
        // The four strings are copied into final locals below, so the info handler sends exactly
        // these values to the detail screen.
        ejercicioName = getResources().getString(R.string.barra_m8_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_10);
        ejercicioGif = "barra_m8_10.gif";
        ejercicioVideo = "rfYorR_LMs4";

        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);


        //gifImageView
        gifImageView = (com.felipecsl.gifimageview.library.GifImageView) findViewById(R.id.gifImageView);
        // If the asset cannot be read, the exception is swallowed and the screen runs without an
        // animation; the countdown does not depend on it.
        try {
            InputStream inputStream21 = getAssets().open(ejercicioGif);
            byte[] bytes21 = IOUtils.toByteArray(inputStream21);
            gifImageView.setBytes(bytes21);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Marks this screen's position in the row of routine icons with the red tint.
        ImageView ejer20 = (ImageView) findViewById(R.id.ejer20);
        ejer20.setImageResource(R.drawable.ic_ejercicios);
        ejer20.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);
        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_12);


        //info
        final String titulo = ejercicioName;
        // Final copies are needed because the anonymous click listener can only capture
        // effectively final locals.
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout llInfo = (LinearLayout) findViewById(R.id.info);
        // Opening the details only pauses; the countdown stays stopped after returning until
        // Continue is pressed.
        llInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_20.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        //Anuncio
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // mBottomBanner must be assigned on the line above first, because setUpBottomBanner calls
        // loadAd on it.
        setUpBottomBanner();

        //Texto
        final TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        //Duracion y Contador
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Rest length in seconds; the tick handlers divide by duration * 10, so it must stay
        // non-zero.
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated by 180 degrees so the bar drains in the other direction as progress falls toward
        // 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        //Voz
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Converted to long before multiplying, so the millisecond value cannot overflow int for
        // large durations.
        long durationInLong = (long) duration * 1000;

        //InfoPopup
        ImageView buttonInfoClase = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase12Entreno1(Pause_20.this);
            }
        });

        // Ticks every 100 ms from 60000 ms. Example: at l = 30000 the text shows 30 and progress
        // is 30000 / 600 = 50.
        countDownTimer = new CountDownTimer(durationInLong, 100) {
            @Override
            public void onTick(long l) {
                // The timer cannot be reached from outside once paused, so it cancels itself here;
                // timeRemaining keeps the value from the previous tick.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(l / 1000));
                    // duration * 10 is one percent of the total in milliseconds, so progress runs
                    // from 100 at the start down to 0.
                    final int progress = (int) (l / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = l;
                }
            }

            @Override
            public void onFinish() {
                // Both sound preferences default to on when they have never been stored.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String texto = ejercicioName;
                    ttsManager.initQueue(texto);
                }
                progressBar.setProgress(0);
                // finishAffinity closes this activity and those below it in the task, so back from
                // the exercise screen does not return to this rest screen.
                Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finishAffinity();
            }
        }.start();

        //Cerrar
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        // The dialog is not modal to this code, so the animation and countdown are stopped right
        // after it opens and stay stopped while it is visible.
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogCerrarRutina(Pause_20.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Compartir
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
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

        //Continuar
        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        // Continue resumes from timeRemaining. Any old timer is cancelled first, so two timers
        // never both update the views or both open MainActivity20.
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedPref.getBoolean("voz", true)) {
                    String texto = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(texto);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer. Its onFinish only speaks the exercise name
                // and does not play the whistle.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long l) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(l / 1000));
                            final int progress = (int) (l / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = l;
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String texto = ejercicioName;
                            ttsManager.initQueue(texto);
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

        //Pausar
        ImageView buttonPausar = (ImageView) findViewById(R.id.pausa);
        // Pausing only sets the flag, and the timer stops on its next tick; Continue is the only
        // handler that clears the flag again.
        buttonPausar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String texto = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(texto);
                }
            }
        });

        //Mover izquierda
        ImageView left = (ImageView) findViewById(R.id.left);
        // Both flags are set before leaving so the current timer cancels on its next tick and
        // cannot fire onFinish after MainActivity19 opens.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String texto = ejercicio0Name;
                    ttsManager.initQueue(texto);
                }
                Intent intent = new Intent(Pause_20.this, MainActivity19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        //Mover derecha
        ImageView right = (ImageView) findViewById(R.id.right);
        // Skips the rest of the countdown and opens the same screen the countdown opens, but uses
        // finish instead of finishAffinity, so earlier activities in the task stay open.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String texto = ejercicioName;
                    ttsManager.initQueue(texto);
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
        // Restarts only the animation when the activity becomes visible again; a paused countdown
        // stays paused until Continue.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    //Boton atras
    @Override
    public void onBackPressed() {
        // Back does not leave directly; it opens the exit dialog and pauses, so leaving the
        // routine needs a choice in the dialog.
        new DialogCerrarRutina(Pause_20.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //Propio dialog
    private class DialogCerrarRutina {

        /**
         * The constructor builds and shows the dialog, so instances are created only for that
         * effect and are not kept.
         */
        private DialogCerrarRutina(final Context context) {
            final android.app.Dialog dialog = new android.app.Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonSalir0 = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonSalir0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Exiting sets isCanceled so the paused timer cannot finish later, then closes this
            // screen and opens Clase12ActivityEntreno1.
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCanceled = true;
                    finish();
                    Intent intent = new Intent(getApplicationContext(), Clase12ActivityEntreno1.class);
                    startActivity(intent);
                }
            });
            // Dismissing only closes the dialog; the countdown stays paused because the caller
            // already set isPaused.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    // Propios anuncios
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Requests a banner and attaches a listener whose callbacks do nothing.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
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
     * The banner's resume, pause and destroy calls follow the activity's lifecycle; the null
     * checks cover callbacks before onCreate has assigned the banner.
     */
    @Override
    public void onResume() {
        super.onResume();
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
