/*
 * Runs a 60-second rest countdown before one barbell exercise in a workout sequence, showing the
 * exercise title, an animated GIF and a draining progress bar. onCreate reads the exercise data
 * from resources and assets, wires the on-screen controls, and starts a CountDownTimer whose ticks
 * update the seconds text, the progress bar and timeRemaining. Each control that interrupts the
 * rest sets isPaused or isCanceled, and the running timer cancels itself on its next tick when it
 * sees either flag. The continue control starts a fresh timer from timeRemaining. When a timer
 * finishes, or the right control is used, MainActivity24 opens; the left control opens
 * MainActivity23, and whistle and spoken cues depend on the "pito" and "voz" preferences.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.Clase10ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.DialogInfoClase10Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.workouts.MainActivity24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_24 extends AppCompatActivity {

    /**
     * ejercicio0Name is spoken by the left control, while ejercicioName is the shown title and is
     * spoken on finish and by the right control; here both are read from the same string resource.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    /**
     * ejercicioGif names an asset file; ejercicioVideo is only passed on unchanged to the detail
     * screen as its "video" extra.
     */
    String ejercicioGif;
    String ejercicioVideo;

    private GifImageView gifImageView;

    /**
     * Rest length in seconds; it is also the base of the progress formula, where millis /
     * (duration * 10) maps the full duration to 100.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * isPaused stops the countdown at its next tick but allows resuming; isCanceled marks the
     * countdown as abandoned because the screen is being left. The continue control clears both.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;// para cancel timer intent
    /**
     * Milliseconds left as of the last tick that ran unpaused; the continue control seeds the
     * replacement timer with this value.
     */
    private long timeRemaining = 0;
    /**
     * Holds the most recently started timer, so the continue control can cancel it before starting
     * another.
     */
    private CountDownTimer countDownTimer;

    private AdView mBottomBanner;
    /**
     * Registered as a test device in the banner's ad request.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // sirve para forzar que solo las imágenes en vivo de orientación vertical biene bien forzar
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m9_5);

        ejercicioName = getResources().getString(R.string.barra_m9_5);

        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_5);
        ejercicioGif= "barra_m9_5.gif";
        ejercicioVideo= "pSS4m5o-L2o";


        TextView ejerName = (TextView) findViewById(R.id.titulo);
        ejerName.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF asset into memory; if the asset cannot be opened, the exception
            // is swallowed and the view simply shows no animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignore) {
        }

        ImageView ejer24 = (ImageView) findViewById(R.id.ejer24);
        ejer24.setImageResource(R.drawable.ic_ejercicios);
        ejer24.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);     // para cambiar el color de un icono png

        ImageView image1 = (ImageView) findViewById(R.id.image);
        image1.setImageResource(R.drawable.clases_b_10);


        // Local finals captured by the listener below; they hold the values as set at this point
        // in onCreate.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        final LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the detail screen pauses the countdown; on return, onStart restarts the
                // GIF, but the countdown stays stopped until the continue control is pressed.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent myIntent = new Intent(
                        Pause_24.this,
                        DetailActivityClases.class);
                myIntent.putExtra("titulo", title);
                myIntent.putExtra("desc", desc);
                myIntent.putExtra("gif", gif);
                myIntent.putExtra("video", video);
                startActivity(myIntent);
            }
        });
        //inicializar el adview del banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        //configurar y cargar el banner
        setUpBottomBanner();

        TextView textoPausa = (TextView) findViewById(R.id.textPausa);
        textoPausa.setText(R.string.preparate);

        // Preferences are read each time a cue is due, so a change to "pito" or "voz" takes effect
        // without restarting; a missing key counts as true.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 60 seconds, so durationInMillis below becomes 60000.
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the bar drain from the opposite side as its progress
        // falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // The TTS manager is created and initialised before the timer starts or any control can
        // queue speech.
        ttsManager = new TTSManager();
        ttsManager.init(this);
        long durationInMillis = (long) duration * 1000L;

        //button información
        ImageView infoPause = (ImageView) findViewById(R.id.buttonInfoClases);
        infoPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Pauses the countdown and GIF, then hands this activity to the info dialog class.
                DialogInfoClase10Entreno3 infoAnim = new DialogInfoClase10Entreno3(Pause_24.this);
            }
        });

        // timer Pause
        countDownTimer = new CountDownTimer(durationInMillis, 100) {
            public void onTick(long millisUntilFinished) {
                // When paused or cancelled, the timer cancels itself instead of updating, which
                // leaves timeRemaining at the last unpaused tick.
                if (!isPaused && !isCanceled) {
                    // Integer division truncates: 59999 ms shows 59, and the final second shows 0.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // With duration 60 the divisor is 600, so 60000 ms gives 100, 30000 ms gives
                    // 50 and 599 ms gives 0.
                    int ii = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(ii);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            public void onFinish() {

                // The whistle and the spoken exercise name announce the start of the exercise;
                // each can be switched off through its own preference.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String saytxt = ejercicioName;
                    ttsManager.initQueue(saytxt);
                }

                progressBar.setProgress(0);
                // Opens the exercise screen, and finishAffinity then closes this activity along
                // with those below it in the task, so back cannot return to the rest screen.
                Intent i = new Intent(Pause_24.this, MainActivity24.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finishAffinity();               // es para cerrar todas las activity
            }
        }.start();

        // botón cerrar
        ImageView salir = (ImageView) findViewById(R.id.buttonClose);
        salir.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Llamo al cuadro de dialogo para confirmar salir
                DialogCerrarRutina exitDialog = new DialogCerrarRutina(Pause_24.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // share
        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Shares a plain-text store-page address through the system chooser, with the
                // countdown paused first.
                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(i, "Share with"));
            }
        });

        //continuar
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Speaks a resume cue before the countdown restarts.
                if (sharedPref.getBoolean("voz", true)) {
                    String saytxt = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(saytxt);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Snapshot of the milliseconds left at the last unpaused tick; the new timer
                // counts down only that amount, so 42300 ms resumes showing 42.
                final long timeRemaining1 = timeRemaining;
                // A timer that is still running is cancelled first, so only one updates the text
                // and the progress bar.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The replacement timer repeats the first timer's tick logic; its finish path
                // differs in having no whistle step.
                countDownTimer = new CountDownTimer(timeRemaining1, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Still divides by the full duration, so the bar continues from where
                            // it stopped instead of refilling to 100.
                            int ii = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(ii);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String saytxt = ejercicioName;
                            ttsManager.initQueue(saytxt);
                        }
                        progressBar.setProgress(0);
                        Intent i = new Intent(Pause_24.this, MainActivity24.class);
                        startActivity(i);
                        overridePendingTransition(0, 0);
                        finishAffinity();               // es para cerrar todas las activity
                    }
                }.start();
            }
        });

        // pausa
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                    // Pausing only sets the flag; the running timer sees it on its next tick and
                    // cancels, and the continue control later restarts from timeRemaining.
                    gifImageView.stopAnimation();
                    isPaused = true;
                    if (sharedPref.getBoolean("voz", true)) {
                        String saytxt = getResources().getString(R.string.sn_pause);
                        ttsManager.initQueue(saytxt);
                }
            }
        });


        // Button LEFT
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Setting both flags makes the running timer cancel itself at its next tick
                // instead of carrying on after this screen closes; finish() closes only this
                // activity, unlike the finishAffinity on the timer path.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String saytxt = ejercicio0Name;
                    ttsManager.initQueue(saytxt);
                }
                Intent i = new Intent(Pause_24.this, MainActivity23.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        // Button RIGHT
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Mirrors the left control but speaks ejercicioName and opens MainActivity24.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String saytxt = ejercicioName;
                    ttsManager.initQueue(saytxt);
                }
                Intent i = new Intent(Pause_24.this, MainActivity24.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });


    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart and onStop tie the GIF animation to visibility; onStart restarts it after
        // returning from another screen even while the countdown is paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Llamo al cuadro de dialogo para confirmar salir
        DialogCerrarRutina exitDialog = new DialogCerrarRutina(this);
        // super is not called, so the back key never closes the screen directly; it opens the exit
        // confirmation and pauses the countdown.
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //cuadro dialogo cerrar rutina
    private class DialogCerrarRutina{
        private DialogCerrarRutina(Context context){
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so the back key also dismisses the dialog.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing through the close icon or the continue button leaves isPaused
                    // true, so the countdown stays stopped until the screen's own continue control
                    // is used.
                    dialog.dismiss();
                }
            });
            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled stops the countdown at its next tick; this activity then finishes
                    // and the workout's class screen opens.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(),
                    Clase10ActivityEntreno3.class));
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




    /**
     * Initialize and set up the bottom banner
     */
    private void setUpBottomBanner() {
        //1. construir un request para el adView
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        //2. Cargar el adview con este request de anuncio
        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so ad load and close events trigger no action here.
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
        // Forwards the lifecycle to the banner; the null check guards against the banner not
        // having been looked up.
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
        // Releases the banner as the activity is destroyed.
        if (mBottomBanner != null) mBottomBanner.destroy();
    }

}
