/*
 * Runs a 60-second rest countdown before an exercise, showing that exercise's title, its animated
 * GIF read from assets and a bottom banner ad. onCreate wires the views and starts a
 * CountDownTimer whose ticks update the seconds text, the progress bar and timeRemaining. The
 * shared flags isPaused and isCanceled make a running timer cancel itself on its next tick, and
 * the continue button is the only place that clears isPaused, starting a new timer from
 * timeRemaining. When a timer finishes, or the right arrow is pressed, MainActivity21 opens; the
 * left arrow opens MainActivity20 and the exit dialog opens Clase10ActivityEntreno12.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.Clase10ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.DialogInfoClase10Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Every button that leaves or interrupts the rest sets isPaused and/or isCanceled, so the running
 * timer stops itself on its next tick instead of being cancelled directly.
 */
public class Pause_21 extends AppCompatActivity {

    /**
     * ejercicio0Name is spoken by the left arrow and ejercicioName by the finish and right-arrow
     * paths; both are read from the same string resource in onCreate.
     */
    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo ;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private TextView textView;
    private int duration;
    private SharedPreferences sharedPref;
    /**
     * Read by every onTick; either one being true makes that tick cancel its timer instead of
     * updating the screen.
     */
    private boolean isPaused = false, isCanceled = false;
    /**
     * Starts at 0 and is written only by unpaused ticks, so after a pause it holds the last
     * remainder shown, which the continue button uses as the new timer length.
     */
    private long timeRemaining = 0;
    /**
     * Replaced by a new instance each time the continue button is pressed.
     */
    private CountDownTimer countDownTimer;

    //DEVICE_ID uso para la publicidad [ocultar un anuncio para tus campañas en modo de prueba]
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mantiene la orientación vertical, no rotara
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m3_10);
        ejercicioName = getResources().getString(R.string.barra_m3_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_10);
        // Asset file name that is read into the GIF view below and also passed to the detail
        // screen.
        ejercicioGif = "barra_m3_10.gif";
        ejercicioVideo = "E3_Kr-3FZwE";

        TextView textViewTitulo = (TextView)findViewById(R.id.titulo);
        textViewTitulo.setText(ejercicioName);

        // GIF
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        InputStream inputStream = null;
        try {
            // The whole asset is read into memory and handed to the GIF view as bytes; on an
            // IOException the view gets no GIF and the rest of onCreate still runs.
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        // Pon numero de ejercicio
        ImageView imageNumber = (ImageView) findViewById(R.id.ejer21);
        imageNumber.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape but replaces its colours with the red resource colour.
        imageNumber.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo) ,PorterDuff.Mode.SRC_IN);

        // Una imagen en el boton de información
        ImageView image = (ImageView)findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);

        // Pasar los datos por medio de un intent. Desde Pause a Detalle
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        // Info
        LinearLayout btndetail = (LinearLayout) findViewById(R.id.info);
        btndetail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Opening the detail screen stops the countdown on its next tick; it stays stopped
                // until the continue button is pressed.
                isPaused = true;

                Intent intent = new Intent(Pause_21.this, DetailActivityClases.class);
                //Pasar datos
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);

                startActivity(intent);
            }
        });

        // encuentra el banner en la parte inferior de tu layout
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // ponemos preparate
        TextView textViewPrepartate = (TextView)findViewById(R.id.textPausa);
        textViewPrepartate.setText(R.string.preparate);

        // Uso para el Sharepreference, voz [solo para saber si la voz esta encendida o apagada]
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Ponemos la duración de la pausa en segundos, luego este valor en milisegundos
        final int pausa = Integer.parseInt("60");
        // The field keeps seconds, while the local duration declared below shadows it with
        // milliseconds.
        this.duration = pausa;

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated half a turn so the bar is drawn reversed as it empties.
        progressBar.setRotation(180);
        textView = (TextView)findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        long duration = pausa * 1000;

        ImageView btndesc = (ImageView) findViewById(R.id.buttonInfoClases);
        btndesc.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;
                // Showing the info dialog also pauses the countdown, which only the continue
                // button restarts.
                new DialogInfoClase10Entreno12(Pause_21.this);
            }
        });


        // Cuenta atras de la pausa; se detiene si se pausa o cancela
        countDownTimer = new CountDownTimer(duration, 100) {

            // Ticks arrive every 100 ms. The text shows whole seconds truncated, so 59999 ms shows
            // "59". The progress is ms / (pausa * 10): with pausa 60 the divisor is 600, so 60000
            // ms gives 100, 30000 ms gives 50 and the bar reaches 0 at the end.
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText("" + millisUntilFinished / 1000);
                    int progress = (int) (millisUntilFinished / (pausa * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    // Once a flag is set the timer stops itself here, leaving timeRemaining at the
                    // last unpaused value.
                    cancel();
                }
            }

            public void onFinish() {

                // Both sound preferences default to true when the key has never been stored.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                progressBar.setProgress(0);

                // Cambio de actividad
                Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(intent);

                // Evitar animacion al ir atras
                overridePendingTransition(0, 0);
                // Funcion si preciona atras sale de la app
                finishAffinity();

            }
        };
        // Started at once, so the rest counts down as soon as the screen is built.
        countDownTimer.start();

        // Boton cerrar actividad
        ImageView btnback = (ImageView) findViewById(R.id.buttonClose);
        btnback.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only shows the exit dialog; the timer is paused here and stays paused if the
                // dialog is dismissed.
                new DialogCerrarRutina(Pause_21.this);

                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Boton redes sociales
        ImageView redes = (ImageView) findViewById(R.id.buttonShare);
        redes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Plain-text ACTION_SEND through a chooser; the countdown is paused before leaving
                // to the share target.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String mensaje = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.putExtra(Intent.EXTRA_TEXT, mensaje);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        // Continua el tiempo de descanso con el tiempo que estaba
        ImageView btncontinuar = (ImageView) findViewById(R.id.continuar);
        btncontinuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Speaks the resume phrase before restarting, when voice is enabled.
                if (sharedPref.getBoolean("voz", true)) {
                    String weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(weiter);
                }

                gifImageView.startAnimation();

                // Both flags are cleared so the new timer's ticks are not cancelled at once; any
                // earlier timer is cancelled below.
                isPaused = false;
                isCanceled = false;

                // Resuming starts a fresh timer from the saved remainder; a timer that is still
                // running is cancelled first, so only one counts down to onFinish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Resumes from the last remainder saved by a tick; the progress formula still uses
                // the full pausa, so 30000 ms left resumes the bar at 50.
                long duration = timeRemaining;


                // Same tick logic as the first timer, so pause, continue and the arrows behave the
                // same after a resume.
                countDownTimer = new CountDownTimer(duration, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText("" + millisUntilFinished / 1000);
                            int progress = (int) (millisUntilFinished / (pausa * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    // Unlike the first timer's finish, this one plays no whistle; it only speaks
                    // the exercise name when voice is enabled.
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }
                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                        startActivity(intent);
                        // Evitar animacion al ir atras
                        overridePendingTransition(0, 0);
                        // Funcion si preciona atras sale de la app
                        finishAffinity();
                    }
                };
                // Runs from timeRemaining rather than the full 60 seconds.
                countDownTimer.start();

            }   // Cierre onclik
        });
        // Cierre boton continuar

        // Pausar el tiempo de descanso
        ImageView btnpausar = (ImageView) findViewById(R.id.pausa);
        btnpausar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // The running timer cancels itself on its next tick; timeRemaining keeps the value
                // used by continue.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {

                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);

                }
            }   // Cierre onclik
        });
        // Cierre boton pausar

        ImageView backbtn = (ImageView)findViewById(R.id.left);
        backbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Both flags are set so the current timer stops and cannot reach onFinish and open
                // MainActivity21 after this screen has moved on.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }

                // Goes back to MainActivity20 and finishes only this activity.
                Intent intent = new Intent(Pause_21.this, MainActivity20.class);
                startActivity(intent);
                // Evitar animacion al ir atras
                overridePendingTransition(0, 0);
                finish();

            }   // OnClick
        });     // Back

        ImageView nextbtn = (ImageView)findViewById(R.id.right);
        nextbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Stops the countdown the same way as the left arrow before skipping the rest of
                // the pause.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                // Skips the remaining rest and opens MainActivity21 at once.
                Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(intent);
                // Evitar animacion al ir atras
                overridePendingTransition(0, 0);
                finish();

            }   // OnClick
        });     // Next

    }   // Cierre onCrate


    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible again.
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Stops the GIF animation while the activity is not visible.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // The system back key shows the exit dialog instead of leaving, and pauses the countdown.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    // dialogo para salir
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context c)
        {
            // Built fresh on each call; constructing the class is enough to show the dialog.
            final Dialog dialog = new Dialog(c);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Touching outside or pressing back dismisses it, like the close and continue buttons,
            // leaving the countdown paused.
            dialog.setCancelable(true);
            // making the background of dialog transparent
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            // referencing the dialog views
            ImageView close = (ImageView)dialog.findViewById(R.id.buttonCerrar);
            Button diasalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button diacontinuar = (Button) dialog.findViewById(R.id.buttonContinuar);


            //boton cerrar
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();

                }
            });

            // boton salir
            diasalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Marks the rest as cancelled so the timer stops on its next tick before this
                    // screen is left.
                    isCanceled = true;

                    // Finishes this screen and opens Clase10ActivityEntreno12.
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno12.class));


                }
            });
            // Continuar
            diacontinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only closes the dialog; the countdown stays paused until the activity's
                    // continue button is pressed.
                    dialog.dismiss();
                }
            });


            dialog.show();
        }
    }


    /**
     * Loads the bottom banner ad
     */
    private void setUpBottomBanner() {
        // Builds an ad request that registers DEVICE_ID as a test device, then loads it into the
        // bottom banner.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        // Both listener callbacks are empty, so loading or closing an ad changes nothing on this
        // screen.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        // Forwards the activity's resume to the banner so it continues showing ads.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        super.onPause();
        // Pauses the banner along with the activity.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner when the activity is destroyed.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
