package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.Clase8ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.DialogInfoClase8Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_18 extends AppCompatActivity {

    // Gif
    private GifImageView gifImageView;

    // ProgressBar
    private ProgressBar progressBar;

    // Integer que representa la duración de la pausa en segundos
    private int duration;

    // Interfaz para mostrar el tiempo restante
    private TextView textView;

    // Boolean para saber si la vista está en pausa
    private boolean isPaused = false;

    // Boolean para saber si se ha cancelado el timer
    private boolean isCanceled = false;

    // Para saber cuánto tiempo queda
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    // TTS
    private TTSManager ttsManager = null;

    // SharedPreferences para cargar ajustes
    private SharedPreferences sharedPref;

    // Variables
    String ejercicioName, ejercicioGif, ejercicioVideo, ejercicio0Name, ejercicioDesc;

    // Banner para la parte inferior
    private AdView mBottomBanner;

    // Deviceid para el banner
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Nombre del anterior ejercicio
        ejercicio0Name = getResources().getString(R.string.barra_m2_7);

        // Datos para cargar y mostrar ejercicio
        ejercicioName = getResources().getString(R.string.barra_m2_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_7);
        ejercicioGif = "barra_m2_7.gif";
        ejercicioVideo = "vrF4ay46-Mu";

        // Poner nombre de ejercicio en labels
        TextView label = (TextView) findViewById(R.id.titulo);
        label.setText(ejercicioName);

        // Cargar el GIF del ejercicio desde assets
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Any IOException (for example a missing asset) is swallowed, leaving the GIF view
            // empty while the rest of the screen still works.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        // ImageView donde se carga la imagen que indica los ejercicios
        ImageView ejerImage18 = (ImageView) findViewById(R.id.ejer18);
        ejerImage18.setImageResource(R.drawable.ic_ejercicios);
        ejerImage18.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView pausaImage = (ImageView) findViewById(R.id.image);
        pausaImage.setImageResource(R.drawable.clases_b_10);

        // Effectively final copies for the anonymous listener to capture.
        String titu = ejercicioName;
        String des = ejercicioDesc;
        String g = ejercicioGif;
        String v = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Every button that leaves or interrupts sets isPaused so the countdown stops on
                // its next tick. Only the continue button clears it.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent detailIntent = new Intent(Pause_18.this, DetailActivityClases.class);
                detailIntent.putExtra("titulo", titu);
                detailIntent.putExtra("desc", des);
                detailIntent.putExtra("gif", g);
                detailIntent.putExtra("video", v);
                startActivity(detailIntent);
            }
        });


        // Ads
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // Poner título de pausa
        TextView textPause = (TextView) findViewById(R.id.textPausa) ;
        textPause.setText(R.string.preparate);

        // SharedPreferences para obtener ajustes (voz, pitos...)
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Duración fija de la pausa en segundos
        duration = Integer.parseInt("60");

        // ProgressBar configuration
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // Ponemos el progressBar de 360 grados empezando desde arriba
        progressBar.setRotation(180);

        // Textview con el tiempo restante
        textView = (TextView) findViewById(R.id.timer);

        // Iniciar TTS
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Duración de la pausa en milisegundos
        long DURATION = duration * 1000 ;

        // Botón de información de la clase
        ImageView imgButtonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        imgButtonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog is created only for its side effects; the reference is not used. The
                // timer stays paused until continue is pressed.
                DialogInfoClase8Entreno7 dialog = new DialogInfoClase8Entreno7(Pause_18.this);
            }
        });

        // Iniciar countDownTimer para la pausa
        countDownTimer = new CountDownTimer(DURATION, 100) {

            public void onTick(long millisUntilFinished) {

                // Parar timer si está en pausa o cancelado
                if (isPaused || isCanceled) {
                    // The timer cannot be paused in place, so a pause just cancels it on the next
                    // tick (within 100 ms). The continue button then starts a fresh timer from
                    // timeRemaining. Any code that sets isPaused must rely on that button to
                    // resume.
                    cancel();
                } else {
                    // Display progress in seconds
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Put countdown times in the progressBar
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    // Progress is remaining time as a fraction of the whole pause, scaled 0-100:
                    // ms / (duration * 10). With duration 60, 30000 ms left gives 30000 / 600 =
                    // 50. The divisor assumes the progress bar's max is 100.
                    progressBar.setProgress(progress);

                    // Para saber cuánto tiempo queda
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {

                // Pito si activado
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                // TTS si activado
                if (sharedPref.getBoolean("voz", true)) {
                    String text_voz = ejercicioName;
                    ttsManager.initQueue(text_voz);
                }

                // Reset progressBar to top
                progressBar.setProgress(0);

                // Ir al siguiente ejercicio
                Intent siguienteEjercicioIntent = new Intent(Pause_18.this, MainActivity18.class);
                // Started before finishing so the task is never empty.
                // overridePendingTransition(0,0) turns off the switch animation so the next
                // exercise appears in place.
                Pause_18.this.startActivity(siguienteEjercicioIntent);
                Pause_18.this.overridePendingTransition(0,0);
                // finishAffinity closes this activity and the others below it in the task, so
                // going forward leaves no way back to earlier screens. The left and right buttons
                // only call finish.
                Pause_18.this.finishAffinity();
            }
        }.start();

        // Botón de Cerrar rutina
        ImageView imgButtonCerrar = (ImageView) findViewById(R.id.buttonClose);
        imgButtonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Constructing DialogCerrarRutina shows the dialog straight away; no call to show
                // is needed here.
                new DialogCerrarRutina(Pause_18.this);
                // Parar gif e iniciar Dialog de cerrar rutina
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Compartir app
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Parar Gif
                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // Botón de continuar tras una pausa
        ImageView imgButtonContinuar = (ImageView) findViewById(R.id.continuar);
        imgButtonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // TTS si activado
                if (sharedPref.getBoolean("voz", true)) {
                    String text_voz = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text_voz);
                }

                // Continuar gif
                gifImageView.startAnimation();

                // Continuar timer nuevo con el tiempo restante
                isPaused = false;
                isCanceled = false;
                // If continue is pressed before the first tick, timeRemaining is still 0 and the
                // new timer finishes at once, moving to the next exercise. A timer still running is
                // cancelled first, so only one can reach onFinish and launch the next activity.
                long millisInFuture = timeRemaining;
                // This resumed timer repeats the first timer's logic, but its onFinish plays no
                // whistle. Changes to tick or finish handling must be made in both places.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture, 100) {

                    public void onTick(long millisUntilFinished) {

                        // Parar timer si está en pausa o cancelado
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            // Display progress in seconds
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Put countdown times in the progressBar
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            // Para saber cuánto tiempo queda
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {

                        // TTS si activado
                        if (sharedPref.getBoolean("voz", true)) {
                            String text_voz = ejercicioName;
                            ttsManager.initQueue(text_voz);
                        }

                        // Reset progressBar to top
                        progressBar.setProgress(0);

                        // Ir al siguiente ejercicio
                        Intent siguienteEjercicioIntent = new Intent(Pause_18.this, MainActivity18.class);
                        Pause_18.this.startActivity(siguienteEjercicioIntent);
                        Pause_18.this.overridePendingTransition(0,0);
                        Pause_18.this.finishAffinity();
                    }
                }.start();
            }
        });

        // Image pause para parar countdown timer y parar gif
        ImageView imgButtonPausa = (ImageView) findViewById(R.id.pausa);
        imgButtonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Parar gif y timer
                gifImageView.stopAnimation();
                isPaused = true;

                // TTS si activado
                if (sharedPref.getBoolean("voz", true)) {
                    String text_voz = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text_voz);
                }
            }
        });

        // Botón del ejercicio anterior
        ImageView imgButtonLeft = (ImageView) findViewById(R.id.left);
        imgButtonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set so the running timer cancels on its next tick instead of
                // firing onFinish and launching a second activity after this one is gone.
                isPaused = true;
                isCanceled = true;

                // TTS si activado
                if (sharedPref.getBoolean("voz", true)) {
                    String text_voz = ejercicio0Name;
                    ttsManager.initQueue(text_voz);
                }

                // Ir al ejercicio
                Intent intentLeft = new Intent(Pause_18.this, MainActivity17.class);
                Pause_18.this.startActivity(intentLeft);
                Pause_18.this.overridePendingTransition(0,0);
                Pause_18.this.finish();
            }
        });

        // Botón del siguiente ejercicio
        ImageView imgButtonRight = (ImageView) findViewById(R.id.right);
        imgButtonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Parar el timer antes de pasar de activity
                isPaused = true;
                isCanceled = true;

                // TTS si activado
                if (sharedPref.getBoolean("voz", true)) {
                    String text_voz = ejercicioName;
                    ttsManager.initQueue(text_voz);
                }

                // Ir al ejercicio
                Intent intentRight = new Intent(Pause_18.this, MainActivity18.class);
                Pause_18.this.startActivity(intentRight);
                Pause_18.this.overridePendingTransition(0,0);
                Pause_18.this.finish();
            }
        });
    }

    // Metodos para pausar y resumir de gifView
    @Override
    protected void onStart() {
        super.onStart();
        // The animation restarts on every onStart, even if the user had paused before leaving.
        // Only the GIF resumes here; the timer stays stopped until continue is pressed.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    // Cerrar rutina con el botón atrás
    @Override
    public void onBackPressed() {
        // Back does not leave directly. It pauses the timer and asks through the close dialog; the
        // dialog's own close and continue buttons only dismiss it and leave the timer paused.
        new DialogCerrarRutina(this);
        // Parar gif e iniciar Dialog de cerrar rutina
        gifImageView.stopAnimation();
        isPaused = true;
    }

    // Clase privada para mostrar dialog de cerrar rutina
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context mContext) {
            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so touching outside also dismisses the dialog with the timer still
            // paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrarRutina = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrarRutina.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isCanceled = true;
                    // isCanceled stops the running timer before this activity finishes, so it
                    // cannot start the next exercise after the routine has been closed.
                    Pause_18.this.finish();
                    // The routine screen is started from the application context after this
                    // activity finishes.
                    startActivity(new Intent(getApplicationContext(), Clase8ActivityEntreno7.class));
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




    /* ---------------------------------------

    ADS

    --------------------------------------- */

    @SuppressWarnings("ConstantConditions")
    private void setUpBottomBanner() {
        // Cargar anuncio en el banner inferior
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

    /* -- Android AdView lifecycle -- */
    @Override
    public void onResume() {
        super.onResume();
        // Null checks keep the lifecycle calls safe if the banner view was not found in the
        // layout.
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
