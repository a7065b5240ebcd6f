/*
 * Runs one timed exercise step of a workout. It shows the exercise title, a header image and a
 * looping GIF from assets, counts down 35 seconds on a label and a progress bar, and moves on when
 * time runs out. The flags isPaused and isCanceled are shared by every button, dialog and timer:
 * setting either makes the next tick cancel the running timer. timeRemaining keeps the last ticked
 * value so the continue button can start a fresh timer from there. Finishing the countdown or
 * pressing next leads to Pause_7, while back leads to Pause_6; voice and whistle follow the "voz"
 * and "pito" preferences, both defaulting to true.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.Clase9ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.DialogInfoClase9Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.pause.Pause_6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.pause.Pause_7;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity6 extends AppCompatActivity {

    public static final String DEVICE_ID = "TEST_DEVICE_ID_PLACEHOLDER";
    /**
     * Countdown length in whole seconds, set from the literal "35" in onCreate; both the
     * millisecond total and the progress divisor derive from it.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Set by pause and by every button that opens another screen or dialog; the timer does not
     * stop at once but cancels itself on its next tick.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving through back, next or the exit dialog so a pending tick cancels the timer;
     * only the continue button clears it again.
     */
    private boolean isCanceled = false;

    /**
     * Milliseconds left at the last tick that ran while neither flag was set; the continue button
     * restarts from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;
    /**
     * Filled at the start of onCreate and reused by the detail screen intent and by the spoken
     * messages.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private SharedPreferences sharedPref;

    private AdView mBottomBanner;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName=getResources().getString(R.string.barra_m8_15);
        ejercicioDesc=getResources().getString(R.string.Desc_barra_m8_15);
        ejercicioGif="barra_m8_15.gif";
        ejercicioVideo="rQ8Frwc9Yb8";

        ejercicioNext=getResources().getString(R.string.barra_m8_5);

        //#####   AGREGAR UNA IMAGEN DE CABECERA    #####//
        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_09);

        //#####   AGREGAR EL NOMBRE DEL EJERCICIO   #####//
        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //#####    AGREGAR ANIMACIÓN EJERCICIO  #####//
        gifImageView = findViewById(R.id.gifImageView);
        // The GIF is read whole from assets into a byte array; if opening or reading fails, the
        // IOException is swallowed and the view stays without animation.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }


        //#####    AGREGAR IMAGEN EJERCICIO ACTUAL DE CLASE    #####//
        ImageView exerciseImageView = findViewById(R.id.ejer6);
        exerciseImageView.setImageResource(R.drawable.ic_tool_8);


        //#####   CARGAR DETALLES DEL EJERCICIO    #####//
        final String titulo11=ejercicioName;
        final String desc=ejercicioDesc;
        final String gif=ejercicioGif;
        final String video=ejercicioVideo;

        LinearLayout buttonInfo = findViewById(R.id.info);
        // Opening the detail screen only pauses; nothing here resumes the timer on return, so the
        // user must press continue.
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();   //PONER PAUSA A LA ANIMACIÓN AL ENTRAR EN EL DETALLE
                isPaused = true;    //PARA DETENER EL TIEMPO MIENTRAS ESTÁ EN DETALLE

                Intent intent = new Intent(MainActivity6.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo11);
                intent.putExtra("desc",desc);
                intent.putExtra("gif",gif);
                intent.putExtra("video",video);
                startActivity(intent);
            }
        });

        //#####  OPCIÓN SONIDO    #####//
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String duracion = "35";
        duration = Integer.parseInt(duracion);

        //#####    CARGAR DIALOG INFO DE CLASE    #####//
        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();   //PONER PAUSA A LA ANIMACIÓN AL ABRIR EL DIALOG
                isPaused = true;    //PARA DETENER EL TIEMPO MIENTRAS ESTÁ EN EL DIALOG

                // Like the detail button, this leaves the countdown paused until continue is
                // pressed.
                DialogInfoClase9Entreno11 dialog = new DialogInfoClase9Entreno11(MainActivity6.this);
            }
        });


        //#####    AGREGAR ANUNCIO GOOGLE ADMOB    #####//
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        // Must follow the findViewById above, since setUpBottomBanner loads the ad into
        // mBottomBanner.
        setUpBottomBanner();




        //#####    BOTÓN CONTINUAR, SI ESTÁ EN PAUSA    #####//
        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled=false;
                // Snapshot of the last ticked value taken before the old timer is cancelled, so
                // the new timer starts where the old one was stopped.
                long timeRemaining2 = timeRemaining;
                // Cancel any previous timer first so two timers never write to the same label and
                // bar at once.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer in onCreate, ticking every 100 ms; reaching
                // the end calls onCountdownFinish just like an uninterrupted run.
                countDownTimer = new CountDownTimer(timeRemaining2, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused&&!isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Integer division gives a 0 to 100 scale: with duration 35 the
                            // divisor is 350, so 17500 ms left yields 50.
                            int progress = (int) ((millisUntilFinished / (duration * 10)));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // Speaks the resume message only when "voz" is on, which is assumed when the
                // preference was never set.
                if (sharedPref.getBoolean("voz", true)){
                    String speak = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(speak);
            }
            }
        });

        //#####    BOTÓN PAUSA    #####//
        ImageView buttonPause = findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String speak = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(speak);
                }
                // Queues the spoken message first; the timer then stops on its next tick rather
                // than here.
                isPaused = true;
            }
        });

        //#####    BOTÓN BACK    #####//
        ImageView buttonBack = findViewById(R.id.left);
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the running timer cancels itself on its next tick even
                // though this activity is finishing.
                isPaused = true;
                isCanceled=true;
                if (sharedPref.getBoolean("voz", true)) {
                    String speak = getResources().getString(R.string.pausa);
                    speak += ejercicioName;
                    ttsManager.initQueue(speak);
                }
                // Back goes to Pause_6 with no transition animation, and finish removes this
                // screen from the back stack.
                Intent intent = new Intent(MainActivity6.this, Pause_6.class);
                startActivity(intent);
                overridePendingTransition(0, 0); //0 for no animation
                finish();
            }
        });

        //#####    BOTÓN NEXT    #####//
        ImageView buttonNextt = findViewById(R.id.right);
        buttonNextt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does the same as the countdown ending, except that no whistle is played.
                isPaused = true;
                isCanceled=true;
                if (sharedPref.getBoolean("voz", true)) {
                    String speak = getResources().getString(R.string.pausa);
                    speak += ejercicioNext;
                    ttsManager.initQueue(speak);
                }
                Intent intent = new Intent(MainActivity6.this, Pause_7.class);
                startActivity(intent);
                overridePendingTransition(0, 0); //0 for no animation
                finish();
            }
        });

        //#####    BOTÓN CERRAR LA RUTINA   #####//
        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pauses and opens the close confirmation; the dialog's own buttons decide whether
                // to leave or stay.
                DialogCerrarRutina alert = new DialogCerrarRutina(MainActivity6.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //#####    BOTÓN COMPARTIR EN REDES SOCIALES   #####//
        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing pauses the workout; the text is offered as plain text through the system
                // chooser.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));

        }
        });


        //#####    CARGAR TIME COUNT DOWN PROGRESS BAR   #####//
        progressBar = findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar drains from the other end as progress falls from 100 to
        // 0.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);
        // Views and the speech manager are assigned here, after the listeners but before the first
        // timer, whose ticks write to textView and progressBar; the listeners only use them when
        // clicked, after onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(this);


        // 35 seconds becomes 35000 ms, which is also the 100 mark of the progress formula (35000 /
        // 350).
        long millisInFuture = duration * 1000;

        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused&&!isCanceled) {
                    // Whole seconds left by truncation, so 34999 ms shows 34.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) ((millisUntilFinished / (duration * 10)));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    // Cancelling from inside the tick is what actually halts the countdown after a
                    // pause or leave request.
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();

    }



    //#####     VOLVER A LANZAR LA ANIMACIÓN  AL REGRESAR    #####//
    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible again, such as on return from the
        // detail screen; the timer is not resumed here.
        gifImageView.startAnimation();
    }

    //#####     PARAR LA ANIMACIÓN AL IR A OTRA APLICACIÓN QUEDANDO ESTA ACTIVA    #####//
    @Override
    protected void onStop() {
        super.onStop();
        // Stops only the animation; isPaused is not touched, so the countdown still depends on the
        // flags alone.
        gifImageView.stopAnimation();
    }

    //#####     DIALOG CERRAR LA RUTINA   #####//
    private class DialogCerrarRutina {

        /**
         * All the work happens in the constructor, so creating an instance is enough to build and
         * show the borderless, transparent dialog.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back dismisses it and leaves the workout
            // paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the timer canceled, opens the workout's class screen and finishes this
                    // activity.
                    isCanceled=true;
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno11.class));
                    dialog.dismiss();
                    finish();
                }
            });
            // Only dismisses the dialog; the timer stays paused until the main continue button is
            // pressed.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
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

        // A back press does not leave directly; it pauses and asks for confirmation through the
        // close dialog.
        DialogCerrarRutina alert = new DialogCerrarRutina(MainActivity6.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    //#####     METODO RELOJ   #####//
    private void onCountdownFinish() {
        // Reached from either timer's onFinish; it empties the bar, optionally whistles and
        // announces the next exercise, then opens Pause_7 without animation and finishes.
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String speak = getResources().getString(R.string.pausa);
            speak += ejercicioNext;
            ttsManager.initQueue(speak);
        }
        Intent next = new Intent(MainActivity6.this, Pause_7.class);
        startActivity(next);
        overridePendingTransition(0, 0); //0 for no animation
        finish();
    }

    //#####     BANNER ADMOB INFERIOR    #####//
    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device before the banner loads it; both
        // listener callbacks do nothing.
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
        // The banner follows the activity lifecycle, with a null check guarding each call.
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

    /**
     * Called before the activity is destroyed.
     * Does any necessary cleanups.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroy the AdView.
        if (mBottomBanner != null) {
            // Releases the ad view together with the activity.
            mBottomBanner.destroy();
        }
    }
}
