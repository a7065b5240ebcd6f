/*
 * Runs a fixed 60-second rest countdown before one barbell exercise, showing that exercise's
 * title, an animated GIF read from assets and a link to its detail screen. A CountDownTimer
 * ticking every 100 ms updates a seconds label and a progress bar. Pausing sets isPaused, and the
 * running timer cancels itself on its next tick; the continue button then builds a new timer from
 * the saved timeRemaining. When the countdown ends, or the right arrow is pressed, MainActivity23
 * opens and the exercise name can be spoken depending on the "voz" preference, while the left
 * arrow opens MainActivity22. Back and close both raise a confirmation dialog that can leave for
 * Clase9ActivityEntreno11, and a bottom banner ad follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.Clase9ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.DialogInfoClase9Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * The timer callbacks and the button handlers share isPaused, isCanceled and timeRemaining. A
 * handler stops a running timer by setting a flag, and the timer cancels itself when it next
 * ticks.
 */
public class Pause_23 extends AppCompatActivity {


    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Stays null until onCreate calls init. Every initQueue call in the timers and handlers runs
     * after that.
     */
    private TTSManager ttsManager = null;

    String ejercicioName;
    /**
     * Spoken by the left arrow. In onCreate it is read from the same string resource as
     * ejercicioName, so both arrows announce the same text.
     */
    String ejercicio0Name;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Length of the rest in seconds. Both timers divide by duration * 10, so it must not be zero.
     */
    private int duration;
    private boolean isPaused = false;
    private boolean isCanceled = false;
    private SharedPreferences sharedPref;
    /**
     * Last millisUntilFinished seen by an unpaused tick. It starts at 0, and the continue button
     * restarts the countdown from this value.
     */
    private long timeRemaining = 0;
    /**
     * Replaced each time continue is pressed. The field keeps the current timer so the continue
     * handler can cancel it before starting another.
     */
    private CountDownTimer timer;
    private GifImageView gifImageView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is requested before the layout is inflated.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        //---------------------------------------------------------------------------------------------------------
        //Recibir datos Clases
        ejercicio0Name = getResources().getString(R.string.barra_m9_12);
        ejercicioName = getResources().getString(R.string.barra_m9_12);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_12);
        // Asset file name, used both to load the GIF here and as the "gif" extra for the detail
        // screen.
        ejercicioGif = "barra_m9_12.gif";
        ejercicioVideo = "UpeQDYAVK2s";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //---------------------------------------------------------------------------------------------------------
        //Gif ImageView

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);


        try {
            // GifImageView takes raw bytes, so the whole asset is read into memory before playback
            // starts.
            byte[] ejercicio_imagen = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(ejercicio_imagen);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        //---------------------------------------------------------------------------------------------------------
        //Icono tipo trabajo

        ImageView ejercicio = (ImageView) findViewById(R.id.ejer23);
        ejercicio.setImageResource(R.drawable.ic_ejercicios);
        ejercicio.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);


        //---------------------------------------------------------------------------------------------------------
        //Fondo numerado

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_09);


        //---------------------------------------------------------------------------------------------------------
        //Recibir datos informacion ejercicio

        final String titulo1 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        // The final locals above are what this listener captures and passes as extras.
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p) {
                gifImageView.stopAnimation();
                // Pauses the countdown while the detail screen is open. Nothing resumes it on
                // return, so the user must press continue.
                isPaused = true;
                Intent intent = new Intent(Pause_23.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo1);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        // The banner must be assigned before setUpBottomBanner, which calls loadAd on it.
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        //---------------------------------------------------------------------------------------------------------
        //Preparar para la siguiente seria

        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);


        //---------------------------------------------------------------------------------------------------------
        //Establecer tiempo del ejercicio
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Sixty seconds, which becomes out = 60000 ms below.
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // Initialised before any timer starts, because onFinish and the buttons queue speech
        // through it.
        ttsManager.init(this);

        final long out = duration * 1000;

        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;
                // Opening the info dialog pauses the timer and GIF in the same way as the detail
                // link, and only continue restarts them.
                DialogInfoClase9Entreno11 ai = new DialogInfoClase9Entreno11(Pause_23.this);
            }
        });

        // First timer, running for the full 60000 ms with a 100 ms tick.
        timer = new CountDownTimer(out, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Once a flag is set, the else branch cancels this timer on its next tick. Its
                // onFinish then never runs, and timeRemaining keeps the last unpaused value.
                if (!isPaused && !isCanceled) {
                    // Integer division truncates, so 59999 ms shows as 59.
                    int seconds = (int) (millisUntilFinished / 1000);
                    textView.setText(String.valueOf(seconds));
                    // With duration 60 the divisor is 600, so 60000 ms gives 100, 45000 ms gives
                    // 75 and 600 ms gives 1.
                    int process = (int) (millisUntilFinished / ((duration) * 10));
                    progressBar.setProgress(process);
                    timeRemaining = millisUntilFinished;
                } else this.cancel();
            }

            @Override
            public void onFinish() {

                // A missing key counts as true, so the whistle and voice are on until the
                // preference is stored as false.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String voicetext = ejercicioName;
                    ttsManager.initQueue(voicetext);
                }

                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity also finishes the activities below this one in the task that
                // share its affinity, so back from MainActivity23 does not return to this screen.
                finishAffinity();
            }
        };
        timer.start();

        //---------------------------------------------------------------------------------------------------------
        //Boton cerrar
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close button raises the same confirmation as back and freezes the countdown
                // while it is shown.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_23.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //---------------------------------------------------------------------------------------------------------
        //Boton compartir
        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                // Sharing also pauses the countdown, which resumes only through continue.
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        //---------------------------------------------------------------------------------------------------------
        //Boton continuar
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (sharedPref.getBoolean("voz", true)) {
                    String voicetext = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(voicetext);
                }

                gifImageView.startAnimation();
                // Both flags are cleared before the new timer starts, so its first tick is not
                // taken for a pause.
                isPaused = false;
                isCanceled = false;
                // If continue is pressed without a pause, the current timer is cancelled and a new
                // one starts from the last saved remainder, so the count carries on from about the
                // same point.
                long timeMillis = timeRemaining;
                // A new timer is built from the saved remaining time, because the old one
                // cancelled itself on its first tick after the pause. The previous timer is
                // cancelled first, so only one runs.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new CountDownTimer(timeMillis, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            int seconds = (int) (millisUntilFinished / 1000);
                            textView.setText(String.valueOf(seconds));
                            // Same scaling as the first timer. For example, a remainder of 30000
                            // ms with duration 60 gives 50.
                            int process = (int) (millisUntilFinished / ((duration) * 10));
                            progressBar.setProgress(process);
                            timeRemaining = millisUntilFinished;
                        } else this.cancel();
                    }

                    @Override
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String voicetext = ejercicioName;
                            ttsManager.initQueue(voicetext);
                        }

                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        // This timer's onFinish ends the same way as the first one's: it opens
                        // MainActivity23 and finishes the affine activities.
                        finishAffinity();
                    }
                };
                timer.start();
            }
        });

        //---------------------------------------------------------------------------------------------------------
        //Boton pausa
        ImageView pausar = (ImageView) findViewById(R.id.pausa);
        pausar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String voicetext = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(voicetext);
                }
            }
        });



        //---------------------------------------------------------------------------------------------------------
        //Boton izquierdo
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                // isCanceled makes the running timer stop itself on its next tick, so its onFinish
                // cannot open MainActivity23 after this screen has gone.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String voicetext = ejercicio0Name;
                    ttsManager.initQueue(voicetext);
                }
                Intent intent = new Intent(Pause_23.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Only this activity is finished here, unlike the finishAffinity used when the
                // countdown ends.
                finish();

            }
        });

        //---------------------------------------------------------------------------------------------------------
        //Boton derecho
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                // As with the left arrow, the flags stop the old timer from later firing its own
                // navigation.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String voicetext = ejercicioName;
                    ttsManager.initQueue(voicetext);
                }
                Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only the GIF restarts on onStart. A countdown paused by a handler stays paused until
        // continue is pressed.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    //---------------------------------------------------------------------------------------------------------
    //Boton regresar
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back never leaves directly; leaving goes through
        // the dialog's exit button.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_23.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //---------------------------------------------------------------------------------------------------------
    //Ventana emergente
    private class DialogCerrarRutina {
        /**
         * The constructor builds and shows the dialog by itself, and the returned object holds
         * nothing, so callers may discard it.
         */
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable, a back press or an outside tap dismisses the dialog just like the
            // close icon does.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);


            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Dismissing leaves isPaused true, so the countdown stays frozen until the
                    // on-screen continue button is used.
                    dialog.dismiss();
                }
            });


            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // isCanceled stops any timer still ticking before this activity finishes and
                    // the routine screen opens.
                    isCanceled = true;
                    finish();
                    Intent intent = new Intent(getApplicationContext(), Clase9ActivityEntreno11.class);
                    startActivity(intent);
                }
            });


            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Like close, this only dismisses the dialog. The timer is not resumed here.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }


//---------------------------------------------------------------------------------------------------------------
    //Admob

    private AdView mBottomBanner;

    /**
     * Builds one request with the test device registered and attaches a listener whose callbacks
     * do nothing.
     */
    private void setUpBottomBanner() {
        AdRequest adRequestBottom = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();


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

    @Override
    public void onResume() {
        super.onResume();
        // The null checks keep these lifecycle calls from failing if the banner was never found.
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
            // Releases the banner when the activity is destroyed.
            mBottomBanner.destroy();
        }
    }


}
