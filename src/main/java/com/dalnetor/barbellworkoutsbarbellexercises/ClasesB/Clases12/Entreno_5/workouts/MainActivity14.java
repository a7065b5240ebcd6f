/*
 * Runs one timed exercise step of a workout. It shows the exercise title and a looping GIF from
 * the app assets, then counts down 35 seconds on a text label and a reversed progress bar. The
 * info, pause, continue, step and share controls act through the shared isPaused, isCanceled and
 * timeRemaining fields, which each countdown tick reads before it updates the view. When the
 * countdown ends, or the user steps left or right, the activity may speak through TTSManager,
 * opens a Pause screen with no transition animation and finishes itself. The close dialog and the
 * back key lead out to Clase12ActivityEntreno5 instead, and the bottom banner ad follows the
 * activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.Clase12ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.DialogInfoClase12Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.pause.Pause_14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity14 extends AppCompatActivity {
    /**
     * Passed to addTestDevice when setUpBottomBanner builds the ad request.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    String ejercicioName;
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * The info, pause, step, close and share controls set this. The next timer tick sees it and
     * cancels the timer, so a stop takes effect within one 100 ms tick interval.
     */
    private boolean isPaused = false;
    /**
     * Set by the left and right controls and by the exit button of the close dialog; only the
     * continue control clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Exercise length in seconds, fixed at 35 in onCreate; it also sets the divisor that scales
     * the progress bar.
     */
    private int duration;
    /**
     * Milliseconds left at the last live tick. The continue control restarts from this value, so a
     * pause keeps the position already reached.
     */
    private long timeRemaining = 0;
    /**
     * The continue control cancels the timer held here before replacing it, so one timer drives
     * the label and bar.
     */
    private CountDownTimer countDownTimer;

    private SharedPreferences sharedPref;

    private AdView mBottomBanner;

    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // ejercicioNext is read from the same string resource as the name, so the right control
        // and the finished countdown both speak this title.
        ejercicioName  = getResources().getString(R.string.barra_m8_1);
        ejercicioDesc  = getResources().getString(R.string.Desc_barra_m8_1);
        ejercicioGif   = "barra_m8_1.gif";
        ejercicioVideo = "EM6dZSEsgFk";
        ejercicioNext  = getResources().getString(R.string.barra_m8_1);

        ImageView imagenRutina = (ImageView) findViewById(R.id.image);
        imagenRutina.setImageResource(R.drawable.clases_b_12);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        // Fetch gif & start loop animation
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the asset can't be read, the IOException is ignored and the GIF view has no frames,
        // while the rest of the screen still works.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) { }

        // Final copies, so the anonymous info listener can capture them and pass them as intent
        // extras.
        final String titulo2 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView ejer = (ImageView) findViewById(R.id.ejer14);
        ejer.setImageResource(R.drawable.ic_tool_8);

        LinearLayout linearLayoutInfo = (LinearLayout) findViewById(R.id.info);
        linearLayoutInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Halts the countdown while the detail screen is open. Nothing resumes it on
                // return; the continue control must be tapped.
                isPaused = true;
                Intent intent = new Intent(MainActivity14.this, DetailActivityClases.class);

                intent.putExtra("titulo", titulo2);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);

                MainActivity14.this.startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parsed to 35, so the first countdown below lasts 35 * 1000 = 35000 ms.
        String text = "35";
        duration = Integer.parseInt(text);

        ImageView infoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        infoClases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Only the constructor is called, and the instance is not kept.
                DialogInfoClase12Entreno5 info = new DialogInfoClase12Entreno5(MainActivity14.this);
            }
        });



        // Find the Bottom Banner AdView by id
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Resumes from the last live tick. For example, if the pause hit at 20300 ms, the
                // new timer runs for 20300 ms.
                long durationMillis = timeRemaining;

                // Initialize CountDownTimer
                if (countDownTimer != null) {
                    // Without this cancel, the old timer could keep ticking beside the new one,
                    // and both would write the label and the bar.
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(durationMillis, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Maps the remaining ms to 0–100. With duration 35 the divisor is 350,
                            // so 35000 ms gives 100 and 17500 ms gives 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;

                        } else {
                            cancel(); // Stop the timer when paused or canceled
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // Spoken cues play unless the "voz" preference is stored as false; the default is
                // true.
                if (sharedPref.getBoolean("voz", true)) {
                    String word = getResources().getString(R.string.sn_weiter); //continuamos
                    ttsManager.initQueue(word);
                }
            }
        });

        ImageView pausar = (ImageView) findViewById(R.id.pausa);
        pausar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String word = getResources().getString(R.string.sn_pause); //Pausamos
                    ttsManager.initQueue(word);
                }
                isPaused = true;
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both flags are set, so any tick that still arrives cancels the timer while the
                // activity finishes.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String word1 = getResources().getString(R.string.pausa); //Pause ----------
                    String word2 = ejercicioName;
                    ttsManager.initQueue(word1 + word2);
                }

                Intent intent = new Intent(MainActivity14.this, Pause_14.class);
                startActivity(intent);
                // Zero for both animation resources makes the screen switch instant.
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
                    String word1 = getResources().getString(R.string.pausa); //Pause ----------
                    String word2 = ejercicioNext;
                    ttsManager.initQueue(word1 + word2);
                }

                Intent intent = new Intent(MainActivity14.this, Pause_15.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        // Cancelar rutina
        ImageView cerrar = (ImageView) findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same path as the back key: the dialog is shown and the exercise is halted until
                // the user chooses.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity14.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                // The chooser lets the user pick the target app. The exercise stays paused after
                // sharing until continue is tapped.
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        progressBar = findViewById(R.id.progressBar);
        // The bar counts down from 100, so after this rotation it drains from the opposite end.
        progressBar.setRotation(180); // rotate 180 degrees
        textView = findViewById(R.id.timer);

        // Created after the listeners are attached. Those listeners use it only on click, which
        // can't happen before onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(this);


        // 35 * 1000 = 35000 ms. The timer below ticks every 100 ms.
        long durationMillis = duration * 1000;

        // Initialize CountDownTimer
        countDownTimer = new CountDownTimer(durationMillis, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division shows whole seconds left; for example, 34999 ms shows 34.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;

                } else {
                    cancel(); // Stop the timer when paused or canceled
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    // Metodo que se llama al inicio de la actividad
    @Override
    protected void onStart() {
        super.onStart();
        // Only the GIF restarts here; the countdown is not touched, so a paused exercise stays
        // paused.
        gifImageView.startAnimation();
    }

    // Metodo que se llama cuando la actividad deja de estar en primer plano
    @Override
    protected void onStop() {
        super.onStop();
        // Only the GIF stops; the countdown timer and its flags are left as they are.
        gifImageView.stopAnimation();
    }

    /**
     * Overrides back without calling super, so the back key shows the close dialog instead of
     * leaving the activity.
     */
    @Override
    public void onBackPressed() {
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity14.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    /**
     * Builds and shows the confirmation dialog from its constructor, so callers keep no reference
     * to it.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // Dismiss only. isPaused stays true, so the countdown stays stopped until the continue
            // control on the screen is tapped.
            buttonClose.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Setting isCanceled stops the timer at its next tick, before the routine
                    // screen opens and this activity finishes.
                    isCanceled = true;

                    MainActivity14.this.startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno5.class));
                    dialog.dismiss();
                    finish();
                }
            });
            // Like the close icon, this only dismisses. The timer is not restarted here.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }



    // Metodo que se llama despues de que la cuenta regresiva haya terminado
    private void onCountdownFinish() {
        // Forces the bar to empty, whatever value the last tick left on it.
        progressBar.setProgress(0);

        // The whistle plays unless the "pito" preference is stored as false.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String word1 = getResources().getString(R.string.pausa); //Pause ----------
            String word2 = ejercicioNext;
            ttsManager.initQueue(word1 + word2);
        }

        // A finished countdown leads to the same Pause_15 screen as the right control.
        startActivity(new Intent(this, Pause_15.class));
        overridePendingTransition(0, 0);
        // Finishing removes this step from the back stack, so the countdown screen is not returned
        // to by back.
        finish();
    }

    /**
     * The test device id goes into the request. The listener callbacks are empty, so loading or
     * closing an ad changes nothing in this activity.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() { }

            @Override
            public void onAdClosed() { }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is told to resume, pause and destroy along with the activity. The null check
        // covers a call before onCreate has set it.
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
