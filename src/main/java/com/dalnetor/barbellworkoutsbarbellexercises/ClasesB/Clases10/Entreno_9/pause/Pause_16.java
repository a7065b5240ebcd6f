/*
 * Shows a rest screen before the next exercise: it fills the title, a GIF read from assets and the
 * background images, then runs a 60-second countdown that updates a text label and a rotated
 * progress bar every 100 ms. The flags isPaused and isCanceled are shared by every click listener
 * and both timer callbacks; listeners only set them, and the running timer sees them on its next
 * tick and cancels itself. The continue icon builds a new timer from timeRemaining. When a
 * countdown ends, or an arrow is pressed, the activity opens MainActivity16 or MainActivity15 and
 * closes itself, while the ad banner follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.Clase10ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.DialogInfoClase10Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_16 extends AppCompatActivity {

    //Ad
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    //Barra progreso y temporizador
    private TextView textView;
    /**
     * Countdown length in seconds; it is also the base of the progress divisor, since duration *
     * 10 turns milliseconds left into a 0–100 value.
     */
    private int duration;
    private ProgressBar progressBar;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;
    /**
     * Set by every control that interrupts the rest (info, pause, close, share, back, arrows) and
     * cleared only by the continue icon.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving through the arrows or the exit button of the close dialog; like isPaused it
     * stops the timer on its next tick, and continue clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran while not paused; the continue icon restarts the
     * countdown from this value. It stays 0 until the first tick runs.
     */
    private long timeRemaining = 0;
    /**
     * Holds the timer currently running so that continue can cancel it before starting a
     * replacement.
     */
    private CountDownTimer countDownTimer;
    //Admob
    private AdView mBottomBanner;

    /**
     * Spoken when moving back to MainActivity15 with the left arrow; the other strings belong to
     * this screen's exercise and are handed to the detail screen.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        ejercicio0Name = getResources().getString(R.string.barra_m6_3);
        ejercicioName = getResources().getString(R.string.barra_m6_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_7);
        ejercicioGif = "barra_m6_7.gif";
        ejercicioVideo = "6ziWZDfg4no";

        final TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //cargar gif animado
        gifImageView = findViewById(R.id.gifImageView);
        // If the GIF asset cannot be read, the IOException is ignored and the view stays without
        // an image; the rest of the screen still works.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        ImageView ejercicio0 = (ImageView) findViewById(R.id.ejer16);
        ejercicio0.setImageResource(R.drawable.ic_ejercicios);
        ejercicio0.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo),
                PorterDuff.Mode.SRC_IN);

        ImageView fondo = (ImageView) findViewById(R.id.image);
        fondo.setImageResource(R.drawable.clases_b_10);


        // Final copies so that the anonymous listener below can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;
        LinearLayout llInfo = (LinearLayout) findViewById(R.id.info);
        llInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Opening the detail screen leaves the countdown paused; onStart restarts the GIF
                // when the user comes back, but the timer waits for the continue icon.
                Intent intent = new Intent(Pause_16.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);

            }
        });

        //Initialize AdView
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //Colocar pausa aqui
        TextView textPausa = (TextView)  findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);
        //Sharedpreference para voz y pitos
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Rest time is fixed at 60 seconds rather than read from sharedPref, which is only
        // consulted for the voice and whistle switches.
        String value = "60";
        duration = Integer.parseInt(value);
        //Cuenta atras circular
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Flips the bar so that it is drawn from the opposite side as the progress value falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        //Voz
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // 60 * 1000 = 60000 ms, which int arithmetic holds without overflow.
        long longD = duration * 1000;


        //Crear dialogo info
        ImageView info = (ImageView) findViewById(R.id.buttonInfoClases);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Whatever the dialog does, the countdown stays stopped after this until the
                // continue icon is pressed.
                new DialogInfoClase10Entreno9(Pause_16.this);
            }
        });

        // Ticks every 100 ms. Example: with 45000 ms left the label shows 45 and the bar gets
        // 45000 / 600 = 75; the label truncates, so 59950 ms already shows 59.
        countDownTimer = new CountDownTimer(longD, 100) {
            @Override
            public void onTick(long l) {
                // The flags are checked here rather than in the listeners, so a pause takes effect
                // on the next tick, at most 100 ms later, and timeRemaining keeps the value of the
                // tick before it.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(l / 1000));
                    int progress = (int) (l / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = l;
                }
            }

            @Override
            public void onFinish() {

                // Both sound switches count as on when the preference was never saved. Only this
                // first timer plays the whistle; the resumed timer in the continue listener speaks
                // the name alone.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                //reestablecer
                progressBar.setProgress(0);
                Intent i = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the ones directly below it in the task
                // that share its affinity, which leaves MainActivity16 as the new base.
                finishAffinity();
            }
        }.start();

        //Cerrar progresbar
        ImageView progresbarClose = (ImageView) findViewById(R.id.buttonClose);
        progresbarClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogCerrarRutina(Pause_16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        // Botón compartir
        ImageView compartir = findViewById(R.id.buttonShare);
        compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?" +
                        "id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });
        //Continuar progresbar
        ImageView progresbarContinuar = (ImageView) findViewById(R.id.continuar);
        progresbarContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Speaks the resume phrase before the countdown restarts.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // The resumed countdown starts from the last saved tick, not from the full
                // duration, so a pause keeps the seconds already spent. If continue is pressed
                // before any pause, the first countdown is cancelled first.
                long longD = timeRemaining;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Uses the same tick logic as the first timer, so each pause and continue chains
                // from the latest timeRemaining; for example, paused at 42300 ms, the new timer
                // starts at 42300 and the bar resumes at 70.
                countDownTimer = new CountDownTimer(longD, 100) {
                    @Override
                    public void onTick(long l) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(l / 1000));
                            progressBar.setProgress((int) (l / (duration * 10)));
                            timeRemaining = l;
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }

                        //reestablecer
                        progressBar.setProgress(0);
                        Intent i = new Intent(Pause_16.this, MainActivity16.class);
                        startActivity(i);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();

            }
        });
        //pausar
        ImageView pausar = (ImageView) findViewById(R.id.pausa);
        pausar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Only the flag is set here; the running timer cancels itself on its next tick,
                // and continue later reads timeRemaining.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }

            }
        });
        //Ejercicio anterior
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so that the old countdown cancels itself on its next tick
                // while the previous exercise opens; finish() closes only this activity, unlike
                // the finishAffinity used when the timer ends.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }
                Intent i = new Intent(Pause_16.this, MainActivity15.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        //Ejercicio siguiente
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the rest of the pause: it opens the same screen as the end of the
                // countdown, but without the whistle, and only this activity is finished.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                Intent i = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF each time the activity becomes visible, including after returning from
        // the detail or share screens; isPaused is not touched, so the countdown stays as it was.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStop does not set isPaused, so the countdown is left as it is while the screen is
        // hidden.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly: like the close icon, it opens the close dialog and pauses.
        new DialogCerrarRutina(Pause_16.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds one ad request that registers DEVICE_ID as a test device and loads it into the bottom
     * banner; both listener callbacks are empty.
     */
    private void setUpBottomBanner() {

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);

        // Set an AdListener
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
        // resume, pause and destroy are forwarded to the banner so that it follows the activity
        // lifecycle.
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

    /**
     * DIALOG CERRAR RUTINA
     */

    private class DialogCerrarRutina {

        /**
         * Builds and shows the confirm dialog as soon as it is constructed; the instance itself is
         * not kept. The cross icon and the continue button only dismiss it, so the countdown stays
         * paused until the continue icon on the screen is pressed.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background leaves only the layout's own shape visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView mClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button mSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button mContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            mClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            mSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets isCanceled so that the timer stops on its next tick, then finishes this
                    // screen and opens Clase10ActivityEntreno9.
                    isCanceled = true;
                    //finish
                    finish();
                    //start main activity
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno9.class));
                }
            });

            mContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }

    }

}
