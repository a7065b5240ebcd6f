/*
 * Runs one timed exercise screen of a workout. It shows the exercise's animated GIF from assets
 * and counts down 35 seconds with a text counter and a progress bar. When the time runs out it
 * whistles, announces the next exercise and opens Pause_22. The isPaused and isCanceled flags are
 * shared by the button handlers and both countdown timers: setting either one makes the next tick
 * cancel the running timer, and timeRemaining keeps the last ticked value so the continue button
 * can start a fresh timer from there. Voice and whistle cues follow the default SharedPreferences
 * keys "voz" and "pito", both on when unset, and a bottom ad banner follows the activity
 * lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.Clase8ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity21 extends AppCompatActivity {

    /**
     * Exercise data set once in onCreate from string resources and constants. Name, description,
     * GIF and video are forwarded to the info screen, and ejercicioNext is spoken when moving on
     * to the following pause.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Countdown length in seconds. It also sets the divisor that maps remaining milliseconds to
     * progress, so it has to stay above zero.
     */
    private int duration;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Assigned near the end of onCreate, after the click listeners are registered. The handlers
     * that speak rely on it being set by the time they run.
     */
    private TTSManager ttsManager = null;
    private AdView mBottomBanner;

    //detiene la cuenta regresiva cuando la Activity se encuentra en pausa
    private boolean isPaused = false;

    //detiene la cuenta regresiva cuando la Activity se cierra
    private boolean isCanceled = false;

    //tiempo restante
    private long timeRemaining = 0;
    /**
     * Holds whichever timer is current: the one started in onCreate, or the one the continue
     * button puts in its place after cancelling the old one.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);

        //nombre de la actividad
        ejercicioName = getResources().getString(R.string.barra_m1_10);

        //desc de la actitividad
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_10);

        //archivo gif de la actividad
        ejercicioGif = "barra_m1_10.gif";

        //link del video seccion info
        ejercicioVideo = "yeTtpNDL0k8";

        //nombre del proximo ejercicio
        ejercicioNext = getResources().getString(R.string.barra_m1_11);

        //imagen y titulo del ejercicio
        ImageView classImage = (ImageView) findViewById(R.id.image);
        classImage.setImageResource(R.drawable.clases_b_08);

        TextView classTitulo = (TextView) findViewById(R.id.titulo);
        classTitulo.setText(ejercicioName);

        //mostrar el gif en pantalla
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // The whole GIF asset is read into a byte array because GifImageView takes bytes. If the
        // asset cannot be opened or read, the exception is swallowed and the view shows no
        // animation.
        InputStream inputStream = null;

        try {
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
                /* this should never happen */
        }

        ////////////////////////////////////////variables para enviar a otros activitys
        final String titu = ejercicioName;
        // These final copies, with titu above, let the anonymous info listener capture the values.
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        // Mostrar la categoria del ejercicio
        ImageView classEjer = (ImageView) findViewById(R.id.ejer21);
        classEjer.setImageResource(R.drawable.ic_tool_8);

        //ir a la seccion info del ejercicio
        LinearLayout infoClases = (LinearLayout) findViewById(R.id.info);
        // Opening the details screen pauses the countdown: the flag makes the next tick cancel the
        // timer. On return it stays paused until continue is pressed.
        infoClases.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent i = new Intent(MainActivity21.this, DetailActivityClases.class);

                i.putExtra("titulo", titu);
                i.putExtra("desc", des);
                i.putExtra("gif", g);
                i.putExtra("video", v);

                startActivity(i);
            }
        });

        //obtener guardado de las configuraciones
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // The exercise length is fixed at 35 seconds; sharedPref is not read for it.
        duration = Integer.parseInt("35");

        //clase, llamar al dialogo informativo si no se sabe superseries
        ImageView infoClasess = (ImageView) findViewById(R.id.buttonInfoClases);
        // Opening the superset help also stops the GIF and pauses the countdown, which stays
        // paused after the help closes.
        infoClasess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                DialogInfoSuperSet infoSuperset = new DialogInfoSuperSet(MainActivity21.this);
            }
        });

        //mostrar publicidad abajo
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //comenzar el temporizador de cuenta regresiva
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        // Resumes by clearing both flags and building a new timer from timeRemaining, because the
        // cancelled timer is not restarted. The old one is cancelled first so only one timer
        // updates the views. Example: paused with 12,340 ms left, the new timer counts down 12,340
        // ms and the counter shows 12.
        continuar.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Same update as the initial timer below. Storing timeRemaining on
                            // each tick is what lets a later resume continue from this point.
                            int i = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(i);
                            timeRemaining = millisUntilFinished;

                        } else {
                            // A pause or cancel is noticed on the next tick, not at once. It ends
                            // this timer without touching the views, so the counter and bar keep
                            // their last values.
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };

                countDownTimer.start();

                // Voice cues are on unless the "voz" preference is explicitly false.
                if (sharedPref.getBoolean("voz", true)) {

                    String frase = getResources().getString(R.string.sn_weiter);

                    ttsManager.initQueue(frase);
                }
            }
        });


        //boton pausa, detener temporizador y esperar que se pulse continuar
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        // Pausing only sets the flag. The timer cancels itself on its next tick, and timeRemaining
        // keeps the last value for continue.
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {

                    String frase = getResources().getString(R.string.sn_pause);

                    ttsManager.initQueue(frase);
                }
                isPaused = true;
            }
        });


        //ir a la ventana pausa anterior al ejercicio
            ImageView left = (ImageView) findViewById(R.id.left);
            // Leaving also sets isCanceled, so no later tick updates the views of this finishing
            // screen. It announces the current exercise name and opens Pause_21 with no transition
            // animation.
            left.setOnClickListener(new View.OnClickListener() {

                public void onClick(View arg0) {

                    isPaused = true;
                    isCanceled = true;

                    if (sharedPref.getBoolean("voz", true)) {

                        String frase = getResources().getString(R.string.pausa);
                        String ejercicio = ejercicioName;

                        ttsManager.initQueue(frase + ejercicio);

                    }

                    Intent intent = new Intent(MainActivity21.this, Pause_21.class);
                    startActivity(intent);

                    overridePendingTransition(0, 0);
                    finish();
                }
            });


        //ir a la ventana pausa posterior al ejercicio
        ImageView right = (ImageView) findViewById(R.id.right);
        // Mirrors the left arrow but announces the next exercise and opens Pause_22, the same
        // screen the countdown reaches when it finishes.
        right.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {

                    String frase = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioNext;

                    ttsManager.initQueue(frase + ejercicio);

                }
                Intent intent = new Intent(MainActivity21.this, Pause_22.class);
                startActivity(intent);

                overridePendingTransition(0, 0);
                finish();

            }
        });

        //boton cerrar y salir de la clase
        ImageView cerrar = (ImageView) findViewById(R.id.buttonClose);
        // Close asks for confirmation instead of leaving. The GIF and countdown are paused while
        // the dialog is up.
        cerrar.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //boton compartir, mostrar ventana para compartir
        ImageView compartir = (ImageView) findViewById(R.id.buttonShare);
        compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Sends the app's store page address as plain text through the system share
                // chooser. The countdown is paused meanwhile.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                String message = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                share.putExtra(Intent.EXTRA_TEXT, message);
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });

        //obtener los objetos de textView y ProgressBar
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it fill and drain from the opposite side.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        //iniciar el objeto ttsManager para pronunciar el ejercicio siguiente
        ttsManager = new TTSManager();
        ttsManager.init(this);

        //obtener el tiempo total del temporizador en milisegundos
        int timer = duration * 1000;

        //crear cuenta regresiva de acuerdo al tiempo indicado, cada 100 ms
        countDownTimer = new CountDownTimer(timer, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    //cambiar el valor en el counter
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    //update progressbar
                    int i = (int) (millisUntilFinished / (duration * 10));
                    // Progress is the percentage of time left. With duration 35 the divisor is
                    // 350, so 35,000 ms gives 100, 17,500 ms gives 50 and 349 ms gives 0. The
                    // counter shows whole seconds, so 12,340 ms shows 12.
                    progressBar.setProgress(i);
                    timeRemaining = millisUntilFinished;

                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                //llama siguiente pantalla de pausa
                onCountdownFinish();
            }
        };
        // Started at once, so the exercise runs as soon as the screen opens. The total is 35 ×
        // 1000 = 35,000 ms, ticking every 100 ms.
        countDownTimer.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF plays only while the activity is visible. The countdown flags are not changed
        // here or in onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Builds and shows the quit-confirmation dialog from its constructor; callers create it and
     * then pause the countdown. The close icon and the continue button only dismiss it, leaving
     * the timer paused until the screen's continue control is pressed. Exit marks the run
     * cancelled, opens Clase8ActivityEntreno1 and finishes this screen.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the dialog layout's own shape show instead of
            // the default frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView imageView = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button boton = (Button) dialog.findViewById(R.id.buttonContinuar);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting isCanceled before finishing stops any remaining tick from updating
                    // views.
                    isCanceled = true;
                    Intent intent = new Intent(getApplicationContext(), Clase8ActivityEntreno1.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();

                }
            });

            boton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onBackPressed() {

        // Back does not leave directly. It asks for confirmation through the same dialog as the
        // close button and pauses the countdown.
        DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity21.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Runs from either timer's onFinish. It empties the bar, whistles unless "pito" is false, and
     * announces the next exercise unless "voz" is false. It then replaces this screen with
     * Pause_22 without a transition animation.
     */
    private void onCountdownFinish() {

        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {

            String frase = getResources().getString(R.string.pausa);
            String ejercicio = ejercicioNext;

            ttsManager.initQueue(frase + ejercicio);
        }
        //lanzar la siguiente actividad
        Intent myIntent = new Intent(MainActivity21.this, Pause_22.class);
        startActivity(myIntent);

        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {

        // The request registers DEVICE_ID as a test device. The listener callbacks below do
        // nothing.
        AdRequest adRequestBottom = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID).build();

        mBottomBanner.loadAd(adRequestBottom);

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
     * The banner is resumed, paused and destroyed along with the activity. The null checks guard
     * against the banner view not being found in the layout.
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
