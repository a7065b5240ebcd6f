/*
 * Runs a 60-second rest countdown before the next exercise, showing that exercise's title,
 * animated GIF and a link to its details, and opens MainActivity19 when the countdown ends. The
 * isPaused and isCanceled flags are shared by every click handler and by each timer's onTick. When
 * either flag is set, the next tick cancels that timer, and timeRemaining keeps the last ticked
 * value. The continue button builds a new timer from timeRemaining and records it in activeTimer.
 * Left and right buttons jump to MainActivity18 or MainActivity19, while the back key and close
 * button open a dialog that can leave to Clase10ActivityEntreno13; the "pito" and "voz"
 * preferences gate the whistle and spoken cues.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.Clase10ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.DialogInfoClase10Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_19 extends AppCompatActivity {

    /**
     * ejercicioName is the exercise this pause leads into: it is spoken when the countdown ends or
     * the right button is used, while ejercicio0Name is spoken only when the left button goes
     * back.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicio0Name;
    private AdView mBottomBanner;
    private SharedPreferences sharedPref;
    private TextView textView;
    private int duration;
    private ProgressBar progressBar;
    private TTSManager ttsManager = null;
    private GifImageView gifImageView;
    /**
     * Set by the pause, info, share and close controls and by the back key; cleared only by the
     * continue button, so a tick after any of those cancels the running timer.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left (left, right, or exit in the dialog) so a late tick
     * cancels its timer instead of updating the views.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished written by an unpaused tick; stays 0 until the first such tick, and
     * is the starting length of the timer built on resume.
     */
    private long timeRemaining = 0;
    /**
     * Latest timer started, kept so the continue handler can cancel it before starting a
     * replacement.
     */
    private CountDownTimer activeTimer;

    public static final String DEVICE_ID = "TEST_DEVICE_ID_PLACEHOLDER";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m6_7);
        ejercicioName = getResources().getString(R.string.barra_m6_9);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_9);
        ejercicioGif = "barra_m6_9.gif";
        ejercicioVideo="GPAhm5A-am4";

        TextView Titulo= (TextView) findViewById(R.id.titulo);
        Titulo.setText(ejercicioName);

        //GIF
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the GIF asset can't be read, the exception is swallowed, so the view stays without an
        // image and the rest of setup still runs.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView Ejercicio= (ImageView) findViewById(R.id.ejer19);
        Ejercicio.setImageResource(R.drawable.ic_ejercicios);
        Ejercicio.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView ImaPreview= (ImageView) findViewById(R.id.image);
        ImaPreview.setImageResource(R.drawable.clases_b_10);

        // Final copies let the anonymous click listener below pass the exercise details as extras
        // to the detail screen.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        //Informacion ejercicio
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Marking paused here makes the countdown cancel itself on its next tick while the
                // detail screen is shown; only the continue button starts it again.
                isPaused = true;
                Intent iDetalles = new Intent(Pause_19.this, DetailActivityClases.class);
                iDetalles.putExtra("titulo", titu);
                iDetalles.putExtra("desc", des);
                iDetalles.putExtra("gif", g);
                iDetalles.putExtra("video", v);
                startActivity(iDetalles);
            }
        });

        //BottomBanner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView Texto= (TextView) findViewById(R.id.textPausa);
        Texto.setText(R.string.preparate);

        // get the preference settings
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // set timer duration and get progress bar holder
        String durationSetting = "60";
        // duration is in seconds and is also the divisor base in the progress formula, so changing
        // it changes both the countdown length and the progress scaling.
        duration = Integer.parseInt(durationSetting);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it shrink from the opposite side as progress falls
        // toward 0.
        progressBar.setRotation(180);
        
        //Texto en el centro
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager(); ttsManager.init(Pause_19.this);

        // Seconds to milliseconds: 60 * 1000 = 60000 ms for the first timer.
        long duration0 = duration* 1000;

        ImageView Informacion = (ImageView) findViewById(R.id.buttonInfoClases);
        Informacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase10Entreno13(Pause_19.this);
            }
        });

        // First countdown, built with the full 60000 ms and 100 as its tick argument; it is also
        // stored in activeTimer so a resume can cancel it.
        CountDownTimer timer = new CountDownTimer(duration0, 100) {

            public void onTick(long millisUntilFinished) {
                if(!isPaused && !isCanceled) {
                    // Whole seconds left by integer division, e.g. 59950 ms shows "59".
                    textView.setText(""+ millisUntilFinished / 1000);
                    // Maps remaining time onto 100..0: the divisor is duration * 10 = 600, so
                    // 60000 ms gives 100 and 30000 ms gives 50.
                    int roundedMilliseconds = (int)(millisUntilFinished / (duration*10));
                    progressBar.setProgress(roundedMilliseconds);
                    // Recorded only on unpaused ticks, so after a pause this holds the value shown
                    // on screen and the resumed timer continues from there.
                    timeRemaining=millisUntilFinished;
                } else {
                    // Pausing never stops the timer directly; the flag is noticed here on the next
                    // tick and the timer cancels itself.
                    cancel();
                }
            }

            // Natural end of the rest: optional whistle and spoken exercise name, progress
            // emptied, then the next screen opens.
            public void onFinish() {
                //Sonido
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                //Voz
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and those below it in the task that share
                // its affinity, so back from MainActivity19 does not return here.
                finishAffinity();
            }
        };
        activeTimer = timer;
        timer.start();

        //Close App Dialog
        ImageView Close = (ImageView) findViewById(R.id.buttonClose);
        Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown first; pausing the GIF and timer happens right after, so the
                // countdown stops on its next tick while the dialog is open.
                new DialogCerrarRutina(Pause_19.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Share Button
        ImageView Compartir = (ImageView) findViewById(R.id.buttonShare);
        Compartir.setOnClickListener(new View.OnClickListener() {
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

        //Continuar button
        ImageView Continuar = (ImageView) findViewById(R.id.continuar);
        Continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Voz
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
                gifImageView.startAnimation();
                // Clearing both flags before the new timer starts lets its first tick update the
                // views instead of cancelling.
                isPaused = false;
                isCanceled = false;

                // Each resume builds a new timer from timeRemaining. The previous one is cancelled
                // first, so only one timer is ever live and onFinish fires once.
                if (activeTimer != null) {
                    activeTimer.cancel();
                }
                // Starts from the saved remaining time, e.g. paused at 42300 ms resumes counting
                // from 42 seconds with progress 70.
                CountDownTimer timer = new CountDownTimer(timeRemaining, 100) {

                    public void onTick(long millisUntilFinished) {
                        if(!isPaused && !isCanceled) {
                            textView.setText(""+ millisUntilFinished / 1000);
                            int roundedMilliseconds = (int)(millisUntilFinished / (duration*10));
                            progressBar.setProgress(roundedMilliseconds);
                            timeRemaining=millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    // Same ending as the first timer except there is no whistle check; the spoken
                    // name still depends on "voz".
                    public void onFinish() {
                        //Voz
                        if (sharedPref.getBoolean("voz", true)) {
                            String respuestavoz = ejercicioName;
                            ttsManager.initQueue(respuestavoz);
                        }
                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();

                    }
                };
                activeTimer = timer;
                timer.start();
            }
        });

        //Pause button
        ImageView Pausa = (ImageView) findViewById(R.id.pausa);
        Pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Only the flag and GIF are changed here; the live timer stays scheduled until its
                // next tick sees isPaused and cancels itself.
                isPaused = true;

                //Voz
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });

        //Exercice_Left_Button
        ImageView Left = (ImageView) findViewById(R.id.left);
        Left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Both flags are set so any pending tick of the live timer cancels rather than
                // touching the views of a closing activity.
                isCanceled = true;
                //Voz
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }

                Intent intent = new Intent(Pause_19.this, MainActivity18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Unlike the countdown's ending, finish closes only this activity, leaving earlier
                // activities in the task.
                finish();
            }
        });

        //Exercice_Right_Button
        ImageView Right = (ImageView) findViewById(R.id.right);
        // Skips the rest of the pause and opens the same next screen the countdown would,
        // announcing ejercicioName.
        Right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                //Voz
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

    //GIF
    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF each time the activity becomes visible again, matching the stop in
        // onStop; this does not resume the countdown.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


    @Override
    public void onBackPressed() {
        // Back shows the exit confirmation instead of leaving, and pauses the countdown while the
        // dialog is open.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused=true;
    }

    /**
     * Requests one banner ad with DEVICE_ID registered as a test device; the listener callbacks
     * take no action.
     */
    private void setUpBottomBanner() {
        //Ad Mobs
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

    @Override
    public void onResume() {
        super.onResume();
        // The null checks cover lifecycle calls if the banner view was never found; pause, resume
        // and destroy follow the activity's own lifecycle.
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
     * Confirmation dialog shared by the close button and the back key; closing it with either
     * dismiss button leaves isPaused set, so the countdown stays stopped until continue is
     * pressed.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context){
            final Dialog alertDialog = new Dialog(context);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setCancelable(true);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            final ImageView buttonCerrar = (ImageView) alertDialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) alertDialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) alertDialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Marks the screen canceled so any tick still pending cancels its timer, then
                    // finishes this activity and opens the routine screen.
                    isCanceled = true;
                    Pause_19.this.finish();
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno13.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            // The dialog is shown from the constructor, so creating an instance is all callers
            // need to do.
            alertDialog.show();
        }
    }
}
