/*
 * Runs a fixed 60-second rest countdown before an exercise, showing the exercise name, an animated
 * GIF from the assets and a banner ad. A CountDownTimer ticks every 100 ms to update a seconds
 * label and a progress bar. When it finishes, it plays a whistle and speaks the exercise name,
 * each depending on the "pito" and "voz" preferences, then opens MainActivity18 and closes this
 * task's activities. The ticks read the shared flags isPaused and isCanceled, so any button that
 * sets them stops the running timer on its next tick. The continue button builds a fresh timer
 * from timeRemaining, and the left and right arrows jump straight to MainActivity17 or
 * MainActivity18.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.Clase9ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.DialogInfoClase9Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_18 extends AppCompatActivity {

    /**
     * Rest length in seconds. It is set once in onCreate and is also used by every tick to scale
     * the progress value.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    /**
     * Read on each tick: when true, the running timer cancels itself, and only the continue button
     * sets it back to false. Info, share, pause, close and back all set it, so after any of them
     * the countdown stays stopped until continue is pressed.
     */
    private boolean isPaused=false;
    /**
     * Set when leaving the screen (left, right, or exit in the close dialog) so a still-running
     * timer cancels itself instead of reaching onFinish and starting another activity.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that was not cancelled. Resume starts from this value.
     * It stays 0 until the first tick runs, and it lags the real remaining time by up to one 100
     * ms interval.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;
    private GifImageView gifImageView;

    String ejercicioName;
    String ejercicioGif;
    String ejercicioDesc;
    String ejercicioVideo;
    String ejercicio0Name;

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m1_7);
        ejercicioName = getResources().getString(R.string.barra_m1_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_7);
        ejercicioGif = "barra_m1_7.gif";
        ejercicioVideo = "ECw9noQZVXE";

        TextView tvName = (TextView) findViewById(R.id.titulo);
        tvName.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        try {

            // Loads the whole GIF asset into memory for the view. If the asset can't be read, the
            // IOException is swallowed and setup continues with an empty image.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException ex) {
        }

        ImageView implementos = (ImageView) findViewById(R.id.ejer18);
        implementos.setImageResource(R.drawable.ic_ejercicios);
        implementos.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.colorRojo), android.graphics.PorterDuff.Mode.SRC_IN);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_09);

        // Opening the exercise details pauses the countdown and passes the name, description, GIF
        // file name and video id as extras. After returning, onStart restarts the GIF but isPaused
        // is still true, so the timer does not resume by itself.
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent myIntent = new Intent(Pause_18.this, DetailActivityClases.class);
                myIntent.putExtra("titulo", ejercicioName);
                myIntent.putExtra("desc", ejercicioDesc);
                myIntent.putExtra("gif", ejercicioGif);
                myIntent.putExtra("video", ejercicioVideo);
                startActivity(myIntent);
            }
        });

        //Banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //Reloj
        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);
        //Obtiene el contexto de la actividad y Obtiene la Referencia
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        //Duracion fija de la pausa en segundos
        duration = Integer.parseInt("60");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees draws its fill from the opposite end.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        //inicializa la voz
        ttsManager = new TTSManager();
        ttsManager.init(this);

        //Se convierte el tiempo programado en milisegundos
        final long startTime = duration * 1000;
        final long interval = 100;

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase9Entreno14(Pause_18.this);
            }
        });

        //Metodo encargado del tiempo
        countDownTimer = new CountDownTimer(startTime, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division truncates, so 59950 ms shows "59" and the label reads 0
                    // during the last second.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));//Divide entre 1000 para evitar que salga con 3 decimales si se cambia el intervalo
                    //Se actualiza el progressBar
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    //Time left in case of back pressed
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                // Both preferences default to true, so the whistle and the voice play unless the
                // user has turned them off.
                boolean pito = sharedPref.getBoolean("pito", true);
                if (pito) {
                    //Play sound
                    SoundPool.playWhistle(getApplicationContext());
                }

                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    //toma el nombre del ejercicio de la activity donde esta
                    String text = ejercicioName;
                    //Convierte el texto en voz
                    ttsManager.initQueue(text);
                }
                //Se actualiza el progressBar , reseat
                progressBar.setProgress(0);
                Intent myIntent = new Intent(Pause_18.this, MainActivity18.class);
                Pause_18.this.startActivity(myIntent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity together with the ones below it in the task,
                // so back from MainActivity18 does not return to the rest screen or earlier
                // screens.
                finishAffinity();
            }
        }.start();//Aqui empieza a ejecutarse el contador

        //Cerrar rutina
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogCerrarRutina(Pause_18.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Compartir entreno
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        //Continuar
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resuming announces the resume phrase by voice, restarts the GIF and clears both
                // flags before starting the new timer, so the new timer's first tick is not
                // cancelled straight away.
                boolean voice = sharedPref.getBoolean("voz", true);
                if (voice) {
                    String text = getResources().getString(R.string.sn_weiter);
                    //Convierte el texto en voz
                    ttsManager.initQueue(text);
                }
                //Continuar el cronometro
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resuming builds a new timer from timeRemaining instead of restarting the old
                // one, because the first timer has already cancelled itself. The previous timer is
                // cancelled first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // For example, pausing with 42350 ms left and resuming gives a new 42350 ms timer.
                // Its ticks use the same 0–100 scale as the first timer because the divisor is
                // still based on the full duration.
                countDownTimer = new CountDownTimer(timeRemaining, interval) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));//Divide entre 1000 para evitar que salga con 3 decimales si se cambia el intervalo
                            //Se actualiza el progressBar
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            //Time left in case of back pressed
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    // On finishing after a resume, it speaks the exercise name if "voz" is on,
                    // resets the bar and, like the first timer, opens MainActivity18 and clears
                    // the task.
                    public void onFinish() {
                        //toma el nombre del ejercicio de la activity donde esta
                        String text = ejercicioName;
                        if (sharedPref.getBoolean("voz", true)) {
                            ttsManager.initQueue(text);
                        }
                        //Se actualiza el progressBar , reseat
                        progressBar.setProgress(0);
                        Intent myIntent = new Intent(Pause_18.this, MainActivity18.class);
                        Pause_18.this.startActivity(myIntent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        //Pausa
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        // Pausing only sets the flag and stops the GIF. The timer then cancels itself on its next
        // tick, and timeRemaining keeps the value from before the pause.
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                boolean voice = sharedPref.getBoolean("voz", true);
                if (voice) {
                    String text = getResources().getString(R.string.sn_pause);
                    //Convierte el texto en voz
                    ttsManager.initQueue(text);
                }
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set before leaving so the timer cannot reach onFinish and also
                // launch MainActivity18. Plain finish() closes only this activity, so earlier
                // activities in the task stay.
                isPaused = true;
                isCanceled = true;
                final boolean voice = sharedPref.getBoolean("voz", true);
                if (voice) {
                    //toma el nombre del ejercicio de la activity donde esta
                    String text = ejercicio0Name;
                    //Convierte el texto en voz
                    ttsManager.initQueue(text);
                }

                Intent myIntent = new Intent(Pause_18.this, MainActivity17.class);
                Pause_18.this.startActivity(myIntent);
                overridePendingTransition(0, 0);
                finish();//Finaliza la actividad del Timer

            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right arrow skips the rest of the pause and goes to MainActivity18 at once.
                // Unlike the timer's onFinish, it uses finish(), which leaves the lower activities
                // in place.
                isPaused = true;
                isCanceled = true;
                final boolean voice = sharedPref.getBoolean("voz", true);
                if (voice) {
                    // toma el nombre del ejercicio de la activity donde esta
                    String text = ejercicioName;
                    //Convierte el texto en voz
                    ttsManager.initQueue(text);
                }

                Intent myIntent = new Intent(Pause_18.this, MainActivity18.class);
                Pause_18.this.startActivity(myIntent);
                overridePendingTransition(0, 0);
                finish();//Finaliza la actividad del Timer
            }
        });

    }
    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF every time the activity becomes visible again. It does not touch
        // isPaused, so a paused countdown stays paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Built only for its side effect: the constructor creates, wires and shows a dialog offering
     * to exit the routine or continue, and the object itself holds no state.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context){

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Because the dialog is cancelable, touching outside it or pressing back dismisses it,
            // the same as pressing continue or the close icon.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);

            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Marks the timer as cancelled before finishing, so no pending tick can let it
                    // reach onFinish. Then it goes to Clase9ActivityEntreno14.
                    isCanceled = true;
                    finish();
                    Intent myIntent = new Intent(getApplicationContext(), Clase9ActivityEntreno14.class);
                    startActivity(myIntent);
                }
            });

            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Dismissing does not clear isPaused, so the countdown resumes only through
                    // the screen's continue button.
                    dialog.dismiss();
                }
            });

            cerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    //Banner
    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device. The ad listener's callbacks are empty,
        // so ad load and close events cause no action here.
        AdRequest adRequest = new AdRequest.Builder() .addTestDevice(DEVICE_ID) .build();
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
    @Override
    public void onResume() {
        super.onResume();
        // The banner is found in onCreate, and the null checks here and in onPause and onDestroy
        // guard calls made while it is unset. Each call passes the activity's lifecycle to the ad
        // view.
        if (mBottomBanner != null) mBottomBanner.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) mBottomBanner.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys the ad view when the activity is destroyed, after the superclass has handled
        // onDestroy.
        if (mBottomBanner != null) mBottomBanner.destroy();
    }
}
