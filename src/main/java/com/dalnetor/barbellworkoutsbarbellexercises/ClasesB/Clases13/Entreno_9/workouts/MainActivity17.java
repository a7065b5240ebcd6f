/*
 * Runs one timed barbell exercise screen. It shows the exercise title, an animated GIF read from
 * assets, a countdown with a progress bar and a bottom ad banner. onCreate wires every button and
 * starts a 35-second CountDownTimer. Handlers that pause set the shared isPaused flag, and the
 * next tick then cancels the timer while timeRemaining keeps the time left; "continuar" builds a
 * fresh timer from that value. When the countdown ends, or the user steps back or forward, the
 * screen may whistle and speak, depending on the "pito" and "voz" preferences, then opens a pause
 * screen and finishes itself.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.Clase13ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.DialogInfoClase13Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity17 extends AppCompatActivity {

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private AdView mBottomBanner;
    /**
     * Created near the end of onCreate. Click handlers only run after onCreate returns, so they
     * see the initialised manager.
     */
    private TTSManager ttsManager = null;
    /**
     * Read on every tick rather than stopping the timer directly, so a pause takes effect at the
     * next tick, about 100 ms later.
     */
    private boolean isPaused = false;
    /**
     * Set by back, next and the exit dialog to mark that this screen is leaving. Like isPaused, it
     * cancels the timer on the next tick.
     */
    private boolean isCanceled = false;

    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Holds the last millisUntilFinished recorded by a tick that was not paused. It stays 0 until
     * the first such tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private GifImageView gifImageView;

    private SharedPreferences sharedPref;

    /**
     * Countdown length in whole seconds. It is used both for the total time and as the divisor in
     * the progress calculation.
     */
    private int duration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m6_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_7);
        ejercicioGif = "barra_m6_7.gif";
        ejercicioVideo = "6ziWZDfg4no";

        ejercicioNext = getResources().getString(R.string.barra_m6_7);

        //BackgroundDrawable

        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_13);

        //Titulo

        TextView titulo = findViewById(R.id.titulo);

        titulo.setText(ejercicioName);

        //GifImageView

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // Reads the whole GIF asset into a byte array before handing it to the view. On an
        // IOException the view gets no bytes and shows no animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte [] imgbytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(imgbytes);
            gifImageView.startAnimation();
        } catch (IOException e) {}

        //Info

        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout info = (LinearLayout) findViewById(R.id.info);

        ImageView ejer17 = (ImageView) findViewById(R.id.ejer17);
        ejer17.setImageResource(R.drawable.ic_tool_8);

        // Opening the detail screen first stops the GIF and pauses the countdown. The four extras
        // are passed under the keys titulo, desc, gif and video.
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity17.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        //Preferencias (voz y pito)

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //Duración cuenta atrás

        String texto = "35";
        // With "35" this gives 35 seconds, which becomes 35000 ms further down.
        duration = Integer.parseInt(texto);

        //DialogAyuda

        ImageView btnAyuda = findViewById(R.id.buttonInfoClases);

        // Help also pauses the countdown before the dialog object is built.
        btnAyuda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                DialogInfoClase13Entreno9 dialog = new DialogInfoClase13Entreno9(MainActivity17.this);
            }
        });

        // Obtén las referencias de los AdView

        mBottomBanner = findViewById(R.id.av_bottom_banner);

        // Inicia la carga del anuncio en el AdView inferior.
        setUpBottomBanner();

        //SetOnclickListener

        ImageView continuar = findViewById(R.id.continuar);

        // Resumes from timeRemaining. Both flags are cleared before the new timer starts,
        // otherwise its first tick would cancel it again.
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Cancels any existing timer first, so two timers never tick on the same views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Gives the percentage left: millis / (35 * 10). For example, 35000 /
                            // 350 = 100 at the start and 17500 / 350 = 50 halfway through.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // The "voz" preference defaults to true when it has never been set, so speech is
                // on by default.
                if (sharedPref.getBoolean("voz", true)) {

                    String sn_weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sn_weiter);

                }

            }
        });

        ImageView pausa = findViewById(R.id.pausa);

        // Pause only raises isPaused. The running timer cancels itself on its next tick, leaving
        // timeRemaining for "continuar" to resume from.
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {

                    String cPausa = getResources().getString(R.string.sn_pause);

                    ttsManager.initQueue(cPausa);

                }

                isPaused = true;

            }
        });

        //Atrás

        ImageView back = findViewById(R.id.left);

        // Back sets both flags so the running timer stops. It announces the current exercise and
        // moves to Pause_17 with no transition animation. finish() removes this screen from the
        // back stack.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {

                    String cPausa = getResources().getString(R.string.pausa);
                    String cEjercicio = ejercicioName;

                    ttsManager.initQueue(cPausa + cEjercicio);

                }

                Intent f = new Intent(MainActivity17.this, Pause_17.class);
                startActivity(f);
                overridePendingTransition(0,0);
                finish();

            }
        });

        //Siguiente

        ImageView next = findViewById(R.id.right);

        // Next mirrors back but announces ejercicioNext and opens Pause_18, the same target that a
        // finished countdown reaches.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {

                    String cPausa = getResources().getString(R.string.pausa);
                    String cEjercicio = ejercicioNext;

                    ttsManager.initQueue(cPausa + cEjercicio);

                }

                Intent f = new Intent(MainActivity17.this, Pause_18.class);
                startActivity(f);
                overridePendingTransition(0,0);
                finish();

            }
        });

        //DialogCerrar

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);

        // The dialog builds and shows itself in its constructor, so creating it is enough. The
        // countdown stays paused while the dialog is open.
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogCerrarRutina obj = new DialogCerrarRutina(MainActivity17.this);

                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        //Compartir

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);

        // Shares a plain-text link through the system chooser, after pausing the GIF and the
        // countdown.
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(intent,"Share with"));

            }

        });

        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes the remaining-percentage progress shrink from the
        // opposite side.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        //TTS Manager

        ttsManager = new TTSManager();
        // The TTS manager is set up before the first timer starts, so onCountdownFinish can speak.
        ttsManager.init(this);

        //Contador

        long totalTimeCountInMilliseconds = duration* 1000; // tiempo total del contador en milisegundos

        // Initial timer with a 100 ms tick. Its tick logic matches the one built by "continuar",
        // and both end in onCountdownFinish.
        countDownTimer = new CountDownTimer(totalTimeCountInMilliseconds, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10)); // porcentaje restante (0-100)
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }


            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF each time the screen becomes visible again, for example after returning
        // from the detail screen or the share chooser.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        // The system back press opens the exit dialog instead of finishing the activity, and
        // pauses the countdown.
        DialogCerrarRutina obj = new DialogCerrarRutina(this);

        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Shared end handler for both timers. It zeroes the bar, optionally whistles ("pito", default
     * true) and speaks the next exercise ("voz"), then replaces this screen with Pause_18.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {

            String cPausa = getResources().getString(R.string.pausa);
            String cEjercicio = ejercicioNext;

            ttsManager.initQueue(cPausa + cEjercicio);

        }

        // overridePendingTransition(0,0) right after startActivity suppresses the switch
        // animation, and finish() keeps the completed exercise off the back stack.
        startActivity(new Intent(MainActivity17.this, Pause_18.class));
        overridePendingTransition(0,0);
        finish();
    }

    /**
     * Inicia la carga del anuncio en la vista AdView inferior.
     */
    private void setUpBottomBanner() {
        // Crea una solicitud de anuncio.
        AdRequest adRequest =
                new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

        // Inicia la carga del anuncio en el AdView inferior.
        mBottomBanner.loadAd(adRequest);

        // AdListener sin acciones.
        mBottomBanner.setAdListener(new AdListener() {
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is guarded by null checks in each lifecycle callback and receives resume,
        // pause and destroy in step with the activity.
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
     * Exit confirmation dialog. Its constructor builds and shows it, and it reaches the outer
     * activity's flags and finish().
     */
    private class DialogCerrarRutina{
        private DialogCerrarRutina(Context context){
            final Dialog Dialog = new Dialog(context);

            Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable lets back or an outside tap dismiss it, just like the close icon.
            Dialog.setCancelable(true);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            Dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) Dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) Dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) Dialog.findViewById(R.id.buttonContinuar);

            // Closing the dialog leaves isPaused true, so the countdown stays stopped until the
            // user presses "continuar".
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog.dismiss();
                }
            });

            // Exiting marks the screen as canceled, returns to the workout's main screen and
            // finishes this activity.
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    isCanceled = true;

                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno9.class));
                    Dialog.dismiss();
                    finish();
                }
            });

            // Continuing only dismisses the dialog and does not resume the timer; the "continuar"
            // button does that.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog.dismiss();
                }
            });

            Dialog.show();
        }
    }
}
