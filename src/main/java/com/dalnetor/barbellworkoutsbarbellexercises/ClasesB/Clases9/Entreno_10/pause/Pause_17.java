/*
 * Runs a 60-second rest countdown before one exercise of a workout sequence. It shows the exercise
 * title, its animated GIF and a draining progress bar, then opens MainActivity17. Timing goes
 * through a CountDownTimer that ticks every 100 ms and reads the shared isPaused and isCanceled
 * flags. The pause, info, share and close handlers set isPaused, the next tick cancels the timer,
 * and timeRemaining keeps the last ticked value so the continue handler can start a fresh timer
 * from there. The whistle and spoken cues depend on the "pito" and "voz" preferences, both treated
 * as on when unset.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_10.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_10.Clase9ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_10.DialogInfoClase9Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_10.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_10.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_17 extends AppCompatActivity {

    /**
     * Default preferences, read at each cue to decide whether the whistle ("pito") or speech
     * ("voz") plays; a missing key counts as enabled.
     */
    private SharedPreferences sharedPref;

    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Countdown length in seconds, set to 60 in onCreate; also the divisor that turns remaining
     * milliseconds into progress.
     */
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Set by every handler that should halt the countdown; the timer only reacts on its next tick,
     * about 100 ms later at most.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving through left, right or the exit button, so any tick still delivered cancels
     * instead of touching the views.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last unpaused tick; continue restarts from this value. It starts
     * at 0 and changes only inside onTick.
     */
    private long timeRemaining = 0;
    /**
     * Replaced by the continue handler, which cancels the old instance first so one timer drives
     * the views.
     */
    private CountDownTimer countDownTimer;

    private GifImageView gifImageView;
    private AdView mBottomBanner;
    /**
     * Passed to AdRequest.Builder.addTestDevice in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Name spoken when moving back; it is read from the same string resource as ejercicioName.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Evitar giro
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name=getResources().getString(R.string.barra_m3_7);

        ejercicioName=getResources().getString(R.string.barra_m3_7);
        ejercicioDesc=getResources().getString(R.string.Desc_barra_m3_7);
        // Asset file name used for the animation below and passed on to the detail screen.
        ejercicioGif="barra_m3_7.gif";
        ejercicioVideo="0DKT1f5h0wM";

        TextView textoTitulo = (TextView) findViewById(R.id.titulo);
        textoTitulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // The whole GIF asset is read into memory and handed to the view; an IOException is caught
        // and ignored, which leaves the view without animation while the rest of the screen still
        // loads.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        ImageView ejer17 = (ImageView) findViewById(R.id.ejer17);
        ejer17.setImageResource(R.drawable.ic_ejercicios);
        ejer17.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_09);

        //Ejercicio Informacion mas informacion
        final String titulo = ejercicioName;
        // Final copies so the anonymous click listener can capture them.
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout informacion = (LinearLayout) findViewById(R.id.info);
        informacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stops animation and countdown before opening the detail screen; nothing resumes
                // them on return, so the user has to press continue.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Pause_17.this, DetailActivityClases.class);

                intent.putExtra("titulo",titulo);
                intent.putExtra("desc",desc);
                intent.putExtra("gif",gif);
                intent.putExtra("video",video);

                startActivity(intent);
            }
        });

        //Publicidad Inferior Nueva
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //TextoPause
        TextView texto = (TextView) findViewById(R.id.textPausa);
        texto.setText(R.string.preparate);

        //Para los sonidos
        sharedPref = PreferenceManager.getDefaultSharedPreferences(Pause_17.this);
        // The duration is fixed: "60" parses to 60, so timeCountInMilliSeconds below is 60 * 1000
        // = 60000.
        String sync_frequency = "60";
        duration = Integer.parseInt(sync_frequency);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees flips the bar so that it drains in the opposite direction.
        progressBar.setRotation(180); //Para el giro del progressBar
        textView = (TextView) findViewById(R.id.timer);
        // The speech engine is set up here, before the timer or any button can queue a cue.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        final long timeCountInMilliSeconds = duration * 1000;

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Building the dialog object is the whole action; the reference is not kept.
                DialogInfoClase9Entreno10 alertaInfo = new DialogInfoClase9Entreno10(Pause_17.this);
            }
        });

        // The first timer runs the full 60000 ms with a tick every 100 ms. Pausing works by
        // cancelling it from inside onTick.
        countDownTimer = new CountDownTimer(timeCountInMilliSeconds, 100) {

            @Override
            public void onTick(long milliSeconds) {

                if (!isPaused && !isCanceled) {

                    // Integer division truncates, so 59950 ms shows 59 and the final second shows
                    // 0.
                    textView.setText(String.valueOf(milliSeconds / 1000));

                    // Progress is ms / (duration * 10), here ms / 600: 60000 gives 100, 30000
                    // gives 50 and 599 gives 0. Because the divisor grows with duration, the bar
                    // stays on a 0 to 100 scale for any length.
                    int progress = (int) (milliSeconds / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = milliSeconds;

                } else {

                    // This cancel is where a pause takes effect; timeRemaining keeps the previous
                    // tick's value for the continue handler.
                    cancel();
                }

            }

            @Override
            public void onFinish() {

                // On completion the whistle plays first, then the exercise name is spoken.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {

                    final String textMsg = ejercicioName;
                    ttsManager.initQueue(textMsg);
                }



                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                // finishAffinity closes this activity and those beneath it in the current task, so
                // the next screen does not return to this pause.
                finishAffinity();
            }
        }.start();

        ImageView parar = (ImageView) findViewById(R.id.buttonClose);
        parar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The constructor shows the exit dialog; the pause set afterwards stops the timer
                // on its next tick.
                DialogCerrarRutina alerta = new Pause_17.DialogCerrarRutina(Pause_17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Logica Compartir
        ImageView compartir = (ImageView) findViewById(R.id.buttonShare);
        compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sharing pauses the countdown the same way as the pause button.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(sendIntent, "Share with"));

            }
        });

        // Logica continuar
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (sharedPref.getBoolean("voz", true)) {

                    String textMsg = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textMsg);
                }

                // Continue clears both flags before building the new timer, so its first tick is
                // not cancelled at once.
                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;

                //Aqui empieza la logica del Timer
                final long millisecondsTime = timeRemaining;
                // Cancelling the current timer means that pressing continue while a timer is still
                // running never leaves two timers updating the views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The new timer starts from timeRemaining and duration is unchanged, so the bar
                // keeps its scale. For example, resuming at 24000 ms shows progress 40 and the
                // text 24.
                countDownTimer = new CountDownTimer(millisecondsTime, 100) {

                    @Override
                    public void onTick(long milliSeconds) {
                        if (!isPaused && !isCanceled) {

                            textView.setText(String.valueOf(milliSeconds / 1000));

                            int progress = (int) (milliSeconds / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = milliSeconds;

                        } else {
                            cancel();
                        }
                    }

                    // This finish checks only "voz" and plays no whistle; it then leaves the same
                    // way as the first timer.
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            final String textMsg = ejercicioName;
                            ttsManager.initQueue(textMsg);
                        }

                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        // Logica Pausa
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pausing stops the GIF and sets the flag. The timer is cancelled on its next tick
                // and is rebuilt only by continue.
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {

                    String textMsg = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textMsg);
                }
            }
        });

        // Logica atras de pausa
        ImageView anterior = (ImageView) findViewById(R.id.left);
        anterior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are set so that any tick arriving before the screen closes cancels
                // the timer. Here finish() closes only this activity, unlike the finishAffinity
                // used when the countdown ends.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String textMsg = ejercicio0Name;
                    ttsManager.initQueue(textMsg);
                }

                Intent anteriorActivityIntent = new Intent(Pause_17.this, MainActivity16.class);
                startActivity(anteriorActivityIntent);
                overridePendingTransition(0,0);
                finish();
            }
        });

        // Logica adelante de pausa
        ImageView siguiente = (ImageView) findViewById(R.id.right);
        siguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Skips the rest of the countdown and opens the same screen that the finished
                // countdown opens.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String textMsg = ejercicioName;
                    ttsManager.initQueue(textMsg);
                }

                Intent siguienteActivityIntent = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(siguienteActivityIntent);
                overridePendingTransition(0,0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The animation follows visibility: it starts in onStart and stops in onStop, and this
        // restart happens even while the countdown is paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


    @Override
    public void onBackPressed() {

        // Back shows the exit dialog instead of the default back navigation, and it pauses the
        // countdown as the close icon does.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_17.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    /**
     * It is an inner class so that its handlers can set the activity's isCanceled and call finish.
     * All the work is in the constructor, which builds and shows the dialog.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Because the dialog is cancelable, back or an outside touch dismisses it just as the
            // close icon does.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button Salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button Continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // The close and continue buttons only dismiss the dialog. isPaused stays true, so the
            // countdown stays stopped until the continue icon on the screen is pressed.
            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            Salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // isCanceled is set before finish so that any leftover tick cancels the timer;
                    // the workout screen for this class is then opened.
                    isCanceled = true;
                    finish();

                    Intent intent = new Intent(getApplicationContext(), Clase9ActivityEntreno10.class);
                    startActivity(intent);
                }
            });

            Continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    //Nueva Bottombanner
    private void setUpBottomBanner() {

        // A new request is built on each call, and the ad listener's callbacks are empty.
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
        // The null checks guard the lifecycle callbacks; the banner is assigned in onCreate and
        // then paused, resumed and destroyed along with the activity.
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

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }

    }
}
