/*
 * Runs one timed exercise screen inside a workout sequence: it shows the exercise's title and
 * looping GIF, then counts down 60 seconds before handing off to MainActivity17. The displayed
 * seconds, the progress bar and timeRemaining are all driven by a CountDownTimer ticking every 100
 * ms. Buttons and dialogs do not stop the timer directly; they set isPaused or isCanceled, and the
 * running timer cancels itself on its next tick. The play button builds a fresh timer from
 * timeRemaining. Whistle and spoken cues depend on the "pito" and "voz" preferences, and both
 * default to on.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.Clase10ActivityEntreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.DialogInfoClase10Entreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * One instance drives a single exercise; its state lives in the fields below and is shared by the
 * timer callbacks and the click listeners.
 */
public class Pause_17 extends AppCompatActivity {

    //AdView
    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice when the banner request is built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    //Activity
    String ejercicioName, ejercicio0Name, ejercicioDesc, ejercicioGif, ejercicioVideo;

    //Progresbar
    private ProgressBar progressBar;

    //Texto
    private TextView textView;

    //Temporizador
    private int duration;
    /**
     * Read at each cue rather than once, so a "pito" or "voz" change takes effect on the next
     * announcement.
     */
    private SharedPreferences sharedPref;
    //Gif
    private GifImageView gifImageView;
    /**
     * Created and initialised in onCreate, then queued with text for every spoken cue.
     */
    private TTSManager ttsManager = null;
    /**
     * Set by pause, info, share, close and back, and cleared only by the play button; any running
     * timer sees it on its next tick and cancels itself.
     */
    private boolean isPaused = false;
    /**
     * Set by previous, next and the dialog's exit button, which all leave this screen; the play
     * button clears it together with isPaused.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick, and the only input when the play button builds a new
     * timer. It stays 0 until the first tick runs.
     */
    private long timeRemaining = 0;
    /**
     * Points to whichever timer is current: the one from onCreate, or the latest one made by the
     * play button. The old one is cancelled before it is replaced.
     */
    private CountDownTimer countDownTimer;

    /**
     * Loads the exercise data, wires every view and listener, and starts the countdown at once, so
     * the timer starts running as soon as onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Orientación Vertical
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //Pantalla
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //Activity
        ejercicio0Name = getResources().getString(R.string.barra_m9_7);
        // Holds the same string as ejercicio0Name; the previous button speaks ejercicio0Name,
        // while finishing and the next button speak this one.
        ejercicioName = getResources().getString(R.string.barra_m9_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_7);
        // An asset file name, opened with getAssets below; the video value is only forwarded to
        // the detail screen.
        ejercicioGif = "barra_m9_7.gif";
        ejercicioVideo = "SMvzBHcu_UI";

        //Título
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //Gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // The whole GIF is read into memory before it is handed to the view; an IOException is
        // swallowed and leaves the view with no animation.
        try {
            InputStream is = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(is);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        //Progresbar
        ImageView ejer = (ImageView) findViewById(R.id.ejer17);
        ejer.setImageResource(R.drawable.ic_ejercicios);
        // Tints the icon red with SRC_IN, so only its shape keeps the colour.
        ejer.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        //Image Entreno
        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);

        //Transfer Info
        final String titulo1 = ejercicioName;
        // These final copies let the anonymous listener below read the values.
        final String desc1 = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        //Icon Info
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pausing here means the countdown stays stopped after the detail screen closes,
                // until play is pressed.
                isPaused = true;
                Intent myIntent = new Intent(Pause_17.this, DetailActivityClases.class);
                myIntent.putExtra("titulo", titulo1);
                myIntent.putExtra("desc", desc1);
                myIntent.putExtra("gif", gif);
                myIntent.putExtra("video", video);
                startActivity(myIntent);
            }
        });

        //Publicidad Banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //Identificadores de la vista
        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        //Texto en vista Pausa
        textPausa.setText(R.string.preparate);

        //Temporizador
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The countdown length in seconds, here 60; the millisecond total and the progress scaling
        // below both derive from it.
        duration = Integer.parseInt("60");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating 180 degrees flips the bar, so it drains from the other side as the progress
        // value falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // Initialised before the timer starts, because the timer's onFinish and the buttons queue
        // speech through this manager.
        ttsManager.init(this);

        // The long multiply keeps the product out of int range; with 60 seconds it gives 60000 ms.
        long miliseconds = (duration * 1000L);

        //Info Class
        ImageView info2 = (ImageView) findViewById(R.id.buttonInfoClases);
        info2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog only pauses the countdown; closing it does not resume, so the user
                // must press play.
                new DialogInfoClase10Entreno16(Pause_17.this);
            }
        });

        //Iniciar temporizador
        countDownTimer = new CountDownTimer(miliseconds, 100) {

            // Runs about every 100 ms while the timer is active, and it alone updates the text,
            // the bar and timeRemaining.
            @Override
            public void onTick(long millisUntilFinished) {

                // Pausing does not stop the timer from outside; it only raises a flag. The
                // next tick, at most 100 ms later, cancels this timer, and onFinish then never
                // runs. timeRemaining keeps the value from the last tick that was shown.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    //Progresbar
                    int progreso = (int) (millisUntilFinished / (duration * 10));
                    // Dividing by duration*10 scales to 0..100: at 60000 ms it is 60000/600 = 100,
                    // and at 30000 ms it is 50. The seconds shown above are floored, so 59999 ms
                    // shows 59.
                    progressBar.setProgress(progreso);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                // Reached only if no tick saw a pause or cancel flag first; the whistle and the
                // spoken name are each gated by their own preference.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(String.valueOf(text));
                }
                progressBar.setProgress(0);

                Intent newAct;

                // MainActivity17 is the next step in the sequence; the next button opens the same
                // target.
                newAct = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(newAct);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity along with the others below it in the task,
                // so back cannot return to this pause screen.
                finishAffinity();
            }
        }.start();

        //Actividad Cerrar
        ImageView buttonCerrar = (ImageView) findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is shown before the flag is set; within the same click this order
                // makes no difference, because the timer only checks the flag on its next tick.
                new DialogCerrarRutina(Pause_17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Compartir
        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Sharing pauses the countdown too, because the chooser covers this screen.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        //Continuar después de pausa
        ImageView play = (ImageView) findViewById(R.id.continuar);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Voz Continuar
                if (sharedPref.getBoolean("voz", true)) {
                    // A spoken "continue" cue comes first, when voice is on, before the countdown
                    // restarts.
                    String prepara = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(String.valueOf(prepara));
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Taken from the last tick before the pause; for example, pausing at 42350 ms
                // resumes with about 42 seconds left.
                long milisegundos = timeRemaining;

                // Cancelling first ensures that, if play is pressed while a timer is still
                // running, two timers never update the same views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Uses the same 100 ms tick and the same flag checks as the first timer; its
                // progress still divides by the full duration, so the bar continues from where it
                // stopped.
                countDownTimer = new CountDownTimer(milisegundos, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            //Progresbar
                            int progreso = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progreso);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        // This finish path speaks the exercise name when voice is on and then
                        // moves on to MainActivity17 exactly as the first timer does.
                        String text = ejercicioName;
                        if (sharedPref.getBoolean("voz", true)) {
                            ttsManager.initQueue(String.valueOf(text));
                        }
                        progressBar.setProgress(0);
                        //Intent para activar otro activity
                        Intent newAct;
                        newAct = new Intent(Pause_17.this, MainActivity17.class);
                        startActivity(newAct);
                        overridePendingTransition(0, 0);
                        // As in the first timer, the task stack below is cleared when the next
                        // exercise opens.
                        finishAffinity();
                    }
                }.start();
            }
        });

        //Pausa con voz
        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The GIF stops at once, but the countdown stops on its next tick, so the display
                // can advance by up to one more 100 ms step.
                gifImageView.stopAnimation();
                isPaused = true;
                //Voz
                if (sharedPref.getBoolean("voz", true)) {
                    String prepara = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(String.valueOf(prepara));
                }
            }
        });

        //Navegación Anterior
        ImageView buttonAtras = (ImageView) findViewById(R.id.left);
        buttonAtras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                // Both flags are set because the screen is being left; the timer cancels itself on
                // its next tick instead of reaching onFinish and opening MainActivity17 as well.
                isCanceled = true;
                //Voz
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(String.valueOf(text));
                }
                Intent newAct;
                // MainActivity16 is the previous step; it announces ejercicio0Name before moving
                // there.
                newAct = new Intent(Pause_17.this, MainActivity16.class);
                startActivity(newAct);
                overridePendingTransition(0, 0);
                // Unlike the timer's finish, only this activity is closed here, so the rest of the
                // back stack stays.
                finish();
            }
        });

        //Navegación Siguiente
        ImageView buttonSiguiente = (ImageView) findViewById(R.id.right);
        buttonSiguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;
                //Voz Siguiente
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(String.valueOf(text));
                }
                Intent newAct;
                newAct = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(newAct);
                overridePendingTransition(0, 0);
                // finish closes just this screen after MainActivity17 has been started.
                finish();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with onStop, so the animation runs only while the activity is visible.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: the exit dialog is shown and the countdown is
        // paused, so back alone never leaves the screen.
        new DialogCerrarRutina(Pause_17.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void setUpBottomBanner() {
        // The request is marked for the device id in DEVICE_ID; the listener's callbacks are empty
        // and change no state.
        final AdRequest adRequest = new AdRequest.Builder()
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
        // The null checks guard the lifecycle calls, and each one forwards to the matching AdView
        // method.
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
            // Releases the banner when the activity is destroyed, after the super call.
            mBottomBanner.destroy();
        }
    }

    //Diálogo para cerrar la rutina
    private class DialogCerrarRutina {
        /**
         * Builds and shows a borderless dialog with a transparent background; it is an inner class
         * so its buttons can set this activity's isCanceled and call finish.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing the dialog does not clear isPaused, so the countdown stays stopped
                    // until play is pressed.
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled makes a timer that is still running cancel itself on its next
                    // tick, before it can open the next exercise.
                    isCanceled = true;
                    finish();
                    // Goes to Clase10ActivityEntreno16 instead of the next exercise; this screen
                    // was already finished just above.
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno16.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Like the close icon, this only dismisses the dialog and leaves the countdown
                    // paused.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }


}
