/*
 * Runs a 60-second countdown before the exercise named by R.string.barra_m9_10. The screen shows
 * that exercise's GIF from assets, a red exercise icon, a bottom ad banner, and buttons to pause,
 * resume, share, open details, close or skip. A timer that ticks every 100 ms updates the number
 * and the progress bar. When the timer ends, the screen may whistle and speak the exercise name,
 * then opens MainActivity20 and calls finishAffinity. Pausing works through flags: handlers set
 * isPaused or isCanceled, the next tick cancels the timer, and timeRemaining keeps the last value
 * so the resume button can restart from it.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.Clase9ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.DialogInfoClase9Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_20 extends AppCompatActivity {
    /**
     * Exercise data for this screen; the title, description, GIF asset name and video value are
     * passed to DetailActivityClases, and the two names are spoken when navigating.
     */
    String ejercicio0Name, ejercicioName,ejercicioDesc,ejercicioGif,ejercicioVideo;

    private TextView textView;
    private ProgressBar progressBar;
    private int duration;
    private SharedPreferences sharedPref;
    /**
     * Created and initialised in onCreate; later handlers queue spoken text on it when the "voz"
     * preference is on.
     */
    private TTSManager ttsManager = null;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    /**
     * Shared by every handler and both timers: setting it makes the next onTick cancel whichever
     * timer is running, and only the continuar button sets it back to false.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen (left, right, or the dialog's exit button), so any further tick
     * cancels the timer instead of updating views.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished stored by a tick that ran unpaused; it starts at 0, and the
     * continuar button builds its new timer from it.
     */
    private long timeRemaining=0;
    /**
     * Holds the currently running timer so continuar can cancel it before starting a replacement.
     */
    private CountDownTimer Count;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locked to portrait, which also keeps the activity from being recreated on rotation, so
        // the timer is not restarted by that.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //EJERCICIO ANTERIOR NOMBRE DEL OTRO EJECICIO
        ejercicio0Name = getResources().getString(R.string.barra_m9_10);
        //EJERCICIO ACTUAL
        ejercicioName = getResources().getString(R.string.barra_m9_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_10);
        ejercicioGif = "barra_m9_10.gif";
        ejercicioVideo = "ochDgxyniyw";

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);


        gifImageView = findViewById(R.id.gifImageView);
        try {
            // Reads the whole asset into a byte array for GifImageView; if the asset cannot be
            // opened, the IOException is caught and the view stays without an animation.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }
        ImageView iconoEjercicio0 = findViewById(R.id.ejer20);
        iconoEjercicio0.setImageResource(R.drawable.ic_ejercicios);
        //ROJO
        iconoEjercicio0.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);


        ImageView imagenRutina = findViewById(R.id.image);
        imagenRutina.setImageResource(R.drawable.clases_b_09);

        // Final copies so the anonymous click listener below can capture them.
        final String tit = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stopping the GIF and setting isPaused halts the countdown at its next tick while
                // the detail screen is open; onStart restarts the GIF on return, but the timer
                // stays paused until continuar is pressed.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_20.this, DetailActivityClases.class);
                intent.putExtra("titulo",tit);
                intent.putExtra("desc",desc);
                intent.putExtra("gif",gif);
                intent.putExtra("video",video);
                startActivity(intent);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //PAUSA
        TextView textPausa = findViewById(R.id.textPausa);
        // Reuses the exercise layout and only changes this label to mark the screen as a
        // preparation countdown.
        textPausa.setText(R.string.preparate);
//-------------------------------------------------
        // Obtener SharedPreferences I accion
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

//--------------------------------------------------
        duration = Integer.parseInt("60");

        // With duration 60, the first timer runs for 60 * 1000 = 60000 ms.
        progressBar = findViewById(R.id.progressBar);
        // Rotated half a turn, so the bar drains from the opposite end as progress falls.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        //-------------------------------------------------
        //TIEMPO
        long mills = duration * 1000;

        //DIALOGO INFO
        ImageView info2 = findViewById(R.id.buttonInfoClases);
        info2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Building the dialog object shows it; the countdown pauses on its next tick, like
                // the other pause paths.
                new DialogInfoClase9Entreno2(Pause_20.this);
            }
        });
        //--------------------------------------------------
        // To CountDown

        Count = new CountDownTimer(mills, 100) {

            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                textView.setText(String.valueOf(millisUntilFinished / 1000));
                // Scales remaining time to a value from 100 down to 0: millis / (60 * 10), so
                // 60000 ms gives 100 and 30000 ms gives 50.
                int progress = (int) (millisUntilFinished / (duration * 10));
                progressBar.setProgress(progress);
                timeRemaining = millisUntilFinished;
                }else{
                    // Stops this timer on the first tick after a pause or cancel; the value stored
                    // just before it stays in timeRemaining.
                    this.cancel();
                }
            }

            public void onFinish() {

                // Both "pito" and "voz" default to true, so the whistle and speech play until the
                // user turns them off.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                //-------------------------------------------------
                // Obtener SharedPreferences
                if (sharedPref.getBoolean("voz", true)) {
                    String s = ejercicioName;
                    ttsManager.initQueue(s);
                }

                progressBar.setProgress(0);
                // Moves on to the exercise screen with no transition animation, then closes this
                // activity and the ones below it that share its affinity, so back does not return
                // to the countdown.
                Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finishAffinity();
            }
        };
        //
        Count.start();
        //BOTON_CERRAR_RUTINA
        ImageView cerrar_app =findViewById(R.id.buttonClose);
        cerrar_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The constructor shows the dialog itself, so the returned object is not needed;
                // the countdown is paused while it is open.
                DialogCerrarRutina dialog=new DialogCerrarRutina(Pause_20.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //SHARED
        ImageView share =findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Shares a fixed text link through the system chooser and pauses the countdown
                // while the chooser is in front.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });
        //

        //BOTONES
        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (sharedPref.getBoolean("voz", true)) {
                    // Announces that the workout continues before the GIF and timer restart.
                    String s = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(s);
                }
                //ANIMACION
                gifImageView.startAnimation();
                //-------------------------------------------------
                // Reanudar el cronometro con el tiempo restante
                isPaused = false;
                isCanceled = false;
                // Resumes from the last stored tick; for example, pausing at 42300 ms left gives a
                // new 42300 ms timer, and since progress still divides by duration * 10, the bar
                // continues from 70.
                long mills = timeRemaining;
                // The previous timer is cancelled first, so only one runs.
                if (Count != null) {
                    Count.cancel();
                }
                // A fresh timer is needed because a cancelled one is not resumed; its callbacks
                // repeat the first timer's, except that onFinish only speaks the name before
                // opening MainActivity20.
                Count = new CountDownTimer(mills, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                        textView.setText(String.valueOf(millisUntilFinished / 1000));
                        int progress = (int) (millisUntilFinished / (duration * 10));
                        progressBar.setProgress(progress);
                        timeRemaining = millisUntilFinished;
                        }else{
                            this.cancel();
                        }
                    }

                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String s = ejercicioName;
                            ttsManager.initQueue(s);
                        }

                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                };
                Count.start();

            }

        });
        ImageView pausar = findViewById(R.id.pausa);

        pausar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // Only sets the flag; the running timer cancels itself on its next tick, within
                // about 100 ms.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String s = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(s);
                }

            }
        });

        //EJERCICIO ANTERIOR
        ImageView izquierda = findViewById(R.id.left);
        izquierda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set before navigating, so a tick that fires before the activity
                // is gone cancels the timer instead of updating views.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String s = ejercicio0Name;
                    ttsManager.initQueue(s);
                }
                Intent intent = new Intent(Pause_20.this, MainActivity19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Uses finish rather than finishAffinity, so only this screen is removed when
                // going back to MainActivity19.
                finish();
            }
        });
        //EJERCICIO SIGUIENTE
        ImageView derecha = findViewById(R.id.right);
        derecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the remaining countdown and jumps straight to MainActivity20, the same
                // target the timer opens when it ends.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String s = ejercicioName;
                    ttsManager.initQueue(s);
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
        // Pairs with onStop so the GIF only animates while the activity is visible.
        gifImageView.startAnimation();

    }
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();

    }
    //DIALOGO CERRAR RUTINA BOTON ATRAS
    @Override
    public void onBackPressed() {
        // Back does not leave the screen directly; it opens the same close dialog as the close
        // button and pauses the countdown.
        DialogCerrarRutina dialog=new DialogCerrarRutina(Pause_20.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }
    /**
     * Registered as a test device in every ad request built below.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private void setUpBottomBanner() {
        // Builds the request with the test device added, then loads it into the banner found in
        // onCreate; the listener callbacks do nothing.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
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

    //..........................................................................................DIALOGO CERRAR APP
    private class DialogCerrarRutina {
        /**
         * Builds and shows a borderless, cancelable dialog with a transparent background; the
         * outer activity's isCanceled and finish are reachable because this is an inner class.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing or continuing only dismisses the dialog; isPaused stays true, so the
                    // countdown resumes only through the continuar button.
                    dialog.dismiss();

                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancels the timer through its next tick, closes this screen, and opens
                    // Clase9ActivityEntreno2.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno2.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner lifecycle follows the activity: resume, pause and destroy are each forwarded
        // when the banner exists.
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
