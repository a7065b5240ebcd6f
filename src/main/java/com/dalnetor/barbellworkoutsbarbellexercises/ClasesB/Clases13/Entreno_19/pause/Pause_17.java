/*
 * Runs a one-minute rest countdown before the next barbell exercise. The screen shows that
 * exercise's title and asset GIF, opens a detail screen on demand, and carries a bottom ad banner.
 * A countdown timer updates a seconds label and a progress bar on each tick; when it ends it
 * optionally whistles and speaks the exercise name, then jumps to MainActivity17. Pausing works
 * through shared fields: isPaused and isCanceled make the running timer cancel itself on its next
 * tick, timeRemaining keeps the last value seen, and the continue button builds a new timer from
 * it. The back, skip and exit-dialog controls leave for MainActivity16, MainActivity17 or
 * Clase13ActivityEntreno19.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.Clase13ActivityEntreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.DialogInfoClase13Entreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_17 extends AppCompatActivity {

    /**
     * Bottom ad view, loaded in setUpBottomBanner; the activity's resume, pause and destroy calls
     * are passed on to it.
     */
    private AdView mBottomBanner;
    /**
     * Text-to-speech helper that speaks exercise names and pause or continue prompts, but only
     * when the "voz" preference is on, which defaults to true.
     */
    private TTSManager ttsManager = null;
    /**
     * Default shared preferences, read for the "pito" whistle and "voz" voice switches, each true
     * when unset.
     */
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    /**
     * Rest length in seconds; it is also the base of the progress divisor, since remaining ms /
     * (duration * 10) gives 100 at the start.
     */
    private int duration;
    private TextView textView;
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Set by every control that interrupts the rest. The running timer sees it on its next tick
     * and cancels itself, so ticking stops one interval later, not at the moment of the click.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving this screen (back, skip, exit dialog) so the timer stops ticking; only the
     * continue button clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Last remaining time in ms recorded by a running tick; the continue button restarts from this
     * value. It starts at 0, so continuing before any tick has run builds a timer of zero length.
     */
    private long timeRemaining = 0;
    /**
     * Current timer; the continue button cancels it and replaces it with a new one.
     */
    private CountDownTimer countDownTimer;
    /**
     * Animated exercise GIF, stopped by every pausing control and in onStop, and restarted in
     * onStart and on continue.
     */
    private GifImageView gifImageView;

    /**
     * Builds the whole screen, wires every button to the shared pause flags and timer field, and
     * starts the countdown at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //NOMBRE DE LOS EJERCICIOS
        ejercicio0Name = getResources().getString(R.string.barra_m1_7);
        // Used as the title, in the detail screen and as the spoken announcement when moving on to
        // the next exercise.
        ejercicioName = getResources().getString(R.string.barra_m1_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_7);
        // Asset file name, read from the assets folder below and also passed to the detail screen.
        ejercicioGif = "barra_m1_7.gif";
        // Passed unchanged to the detail screen in the "video" extra.
        ejercicioVideo = "ECw9noQZVXE";
        TextView mTextView = (TextView) findViewById(R.id.titulo);
        mTextView.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        // Reads the whole GIF into a byte array for setBytes. If the asset cannot be opened, the
        // exception is ignored and the view shows no animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }


        ImageView mImagePlan = (ImageView) findViewById(R.id.ejer17);
        mImagePlan.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape and replaces its colours with colorRojo.
        int color_yellow = ContextCompat.getColor(getApplicationContext(), R.color.colorRojo);
        mImagePlan.setColorFilter(color_yellow, PorterDuff.Mode.SRC_IN);

        ImageView mImage = (ImageView) findViewById(R.id.image);
        mImage.setImageResource(R.drawable.clases_b_13);

        //DETALLE DEL EJERCICIO
        final String titu = ejercicioName;
        // Final copies so the anonymous click listener below can capture them.
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;
        LinearLayout lay_info = (LinearLayout) findViewById(R.id.info);
        lay_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returning from the detail screen restarts the GIF through onStart, but the
                // countdown stays paused until the continue button is pressed.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent info = new Intent(Pause_17.this, DetailActivityClases.class);
                info.putExtra("titulo", titu);
                info.putExtra("desc", des);
                info.putExtra("gif", g);
                info.putExtra("video", v);
                startActivity(info);
            }
        });

        //ANUNCIOS
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Loads the banner right away; the lifecycle methods at the end keep it paused, resumed
        // and destroyed along with the activity.
        setUpBottomBanner();

        //MOSTRAR TEXTO DE PAUSA
        TextView mainTextPausa = (TextView) findViewById(R.id.textPausa);
        mainTextPausa.setText(R.string.preparate);

        //Configuracion de la preferencia usuario
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //Duracion de la pausa
        duration = Integer.parseInt("60");

        //Inicializacion del progressbar
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar fills from the opposite end as progress falls from 100
        // toward 0.
        progressBar.setRotation(180);

        //Inicializacion del textview
        textView = (TextView) findViewById(R.id.timer);

        //Inicializa el TTS de Google.
        ttsManager = new TTSManager();
        // Initialised before the timer is created, because onFinish and the button handlers call
        // initQueue on it.
        ttsManager.init(this);

        //JAVA CONTADOR
        Integer longitud = duration * 1000;

        //DIALOG INFORMACION A CLASES
        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        // Opening the class info dialog pauses the GIF and the countdown, like the other
        // interrupting controls.
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase13Entreno19(Pause_17.this);
            }
        });

        //LANZAR EL TEMPORIZADOR DE PAUSA
        countDownTimer = new CountDownTimer(longitud, 100) {

            // Tick of the first timer, built with longitud = 60 * 1000 = 60000 ms and a 100 ms
            // step. While running it shows whole seconds and progress: at 42300 ms the label reads
            // 42 and progress is 42300 / 600 = 70. If either flag is set it cancels itself
            // instead, and timeRemaining keeps its last value.
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            // End of the rest: whistles if "pito" is on, speaks the next exercise name if "voz" is
            // on, clears the bar, then opens MainActivity17 with no transition. finishAffinity
            // closes this activity and the ones below it with the same affinity in the task, so
            // going back from the exercise screen does not return here.
            public void onFinish() {
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(Pause_17.this.getApplicationContext());
                }if (sharedPref.getBoolean("voz", true)) {
                    String t = ejercicioName;
                    ttsManager.initQueue(t); //EL GOOGLE TTS HABLE
                }
                progressBar.setProgress(0);
                Intent mainIntent17 = new Intent(Pause_17.this, MainActivity17.class);
                Pause_17.this.startActivity(mainIntent17);
                Pause_17.this.overridePendingTransition(0, 0);
                finishAffinity();
            }
        }.start();

        //BOTON CERRAR CUADRO DE DIALOG CERRAR RUTINA
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        // Shows the exit confirmation and pauses. Dismissing the dialog leaves the countdown
        // stopped until the continue button is pressed.
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DialogCerrarRutina(Pause_17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //BOTON COMPARTIR
        ImageView buttonCompartir = (ImageView) findViewById(R.id.buttonShare);
        // Pauses the GIF and countdown, then lets the user pick an app to send a plain-text store
        // link.
        buttonCompartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                String body = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.putExtra(Intent.EXTRA_TEXT,body);
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        //BOTON CONTINUAR PAUSA
        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        // Clears both flags first so the new timer's ticks are not cancelled at once, cancels any
        // old timer, then starts one of length timeRemaining with the same tick logic. Example:
        // paused at 42300 ms, the new timer shows 42 and progress 70 again, because the divisor
        // still uses the full duration.
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sharedPref.getBoolean("voz", true)) {
                    String t = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(t); //EL GOOGLE TTS HABLE
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long longi = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(longi, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    // Finish handler of a resumed timer: speaks the exercise name if "voz" is on,
                    // clears the bar and moves to MainActivity17, closing the stack below through
                    // finishAffinity.
                    public void onFinish() {
                        String t = ejercicioName;
                        if (sharedPref.getBoolean("voz", true)) {
                            ttsManager.initQueue(t); //EL GOOGLE TTS HABLE
                        }
                        progressBar.setProgress(0);
                        Intent mainIntent17 = new Intent(Pause_17.this, MainActivity17.class);
                        Pause_17.this.startActivity(mainIntent17);
                        Pause_17.this.overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        //BOTON PAUSAR
        ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        // Only sets the flag and stops the GIF. The timer stops on its next tick, and its last
        // timeRemaining is what the continue button picks up.
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String t = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(t); //EL GOOGLE TTS HABLE
                }
            }
        });

        //BOTON IR ATRAS
        ImageView buttonAtras = (ImageView) findViewById(R.id.left);
        // Sets both flags so the old timer cancels itself, announces ejercicio0Name, and opens
        // MainActivity16 before finishing only this activity.
        buttonAtras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String t = ejercicio0Name;
                    ttsManager.initQueue(t); //EL GOOGLE TTS HABLE
                }
                Intent mainIntent16 = new Intent(Pause_17.this, MainActivity16.class);
                Pause_17.this.startActivity(mainIntent16);
                Pause_17.this.overridePendingTransition(0, 0);
                Pause_17.this.finish();
            }
        });

        //BOTON SALTAR EJERCICIO
        ImageView buttonSaltar = (ImageView) findViewById(R.id.right);
        // Moves straight to MainActivity17 without waiting for the countdown. It finishes only
        // this activity, while onFinish uses finishAffinity.
        buttonSaltar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String t = ejercicioName;
                    ttsManager.initQueue(t); //EL GOOGLE TTS HABLE
                }
                Intent mainIntent17 = new Intent(Pause_17.this, MainActivity17.class);
                Pause_17.this.startActivity(mainIntent17);
                Pause_17.this.overridePendingTransition(0, 0);
                Pause_17.this.finish();
            }
        });
    }

    /**
     * GIF animation follows visibility, starting here and stopping in onStop; the countdown is not
     * touched by these methods.
     */
    @Override
    protected void onStart() {
        super.onStart();
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * The back key does the same as the close icon: it shows the exit dialog and pauses instead of
     * leaving the screen.
     */
    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(Pause_17.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //DIALOG CERRAR RUTINA
    private class DialogCerrarRutina {
        /**
         * Builds and shows a title-less dialog as soon as it is constructed, and the instance is
         * not kept. The close icon and continue button only dismiss it; exit sets isCanceled,
         * finishes this activity and opens Clase13ActivityEntreno19.
         */
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets only the layout's own shape show around the
            // dialog content.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            //BOTON SALIR DIALOG
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the rest as cancelled so the countdown stays stopped while this
                    // activity finishes and the class screen opens.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno19.class));
                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();

        }
    }

    /**
     * Builds an ad request that registers DEVICE_ID as a test device, loads it into the bottom
     * banner, then attaches a listener whose callbacks do nothing.
     */
    private void setUpBottomBanner() {
        // Crea un objeto de solicitud de anuncio.
        AdRequest mAdRequestAdaptiveBottom = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // Empieze a cargar el anuncio.
        mBottomBanner.loadAd(mAdRequestAdaptiveBottom);

        // Anuncio.
        mBottomBanner.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // Código para ser ejecutado cuando se ha cargado un anuncio.
            }

            @Override
            public void onAdClosed() {
                // Código para ser ejecutado cuando el usuario salga de la aplicación después de
                // Hacer clic en un anuncio (como abrir otra aplicación o navegar a una app de Play Store).
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the banner with the activity; the null check guards against the field being
        // unset.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the banner while the activity is not in the foreground.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner when the activity is destroyed.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
