/*
 * Runs a 60-second get-ready countdown before one exercise, showing its title and looping gif,
 * then opens MainActivity10. The two flags isPaused and isCanceled are the only way the buttons
 * stop a running CountDownTimer: every handler sets them, and each timer checks them on every
 * tick. timeRemaining carries the last ticked value, so continuar can start a fresh timer from
 * that point. The previous and next buttons and the close dialog leave for other screens, while
 * the info icon, info row and share button only pause. A bottom banner and an interstitial ad are
 * loaded, and the banner follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.pause;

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
import android.view.View.OnClickListener;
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
import com.google.android.gms.ads.InterstitialAd;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.Clase13ActivityEntreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.DialogInfoClase13Entreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.workouts.MainActivity10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.workouts.MainActivity9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_10 extends AppCompatActivity {

    /**
     * ejercicio0Name is only spoken by the previous button, which opens MainActivity9.
     * ejercicioName is the title and is spoken when moving on to MainActivity10.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicio0Name;
    String ejercicioVideo;

    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private int duration;
    private GifImageView gifImageView;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Both flags start false, so the first timer counts from the start. Once either is true,
     * whichever timer is running cancels itself at its next tick.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused. It stays 0 until such a tick has
     * happened.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private AdView mBottomBanner;
    private InterstitialAd mInterstitialAd;

    // dispositivo de prueba para los anuncios
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientación de la pantalla Android: portrait (vertical) - landscape (horizontal)
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Strings are resolved once, here. The title, the spoken names and the detail extras all
        // use the values read at creation.
        ejercicio0Name = getResources().getString(R.string.barra_m7_5);
        ejercicioName = getResources().getString(R.string.barra_m7_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m7_8);
        ejercicioGif = "barra_m7_8.gif";
        ejercicioVideo = "I4uDAyk25nw";
        TextView textViewTitulo = (TextView) findViewById(R.id.titulo);
        textViewTitulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the asset can't be read, the view stays empty and the screen still works. onStart
        // later calls startAnimation on the same view regardless.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        // ic_ejercicios color
        ImageView iconoEjercicio = (ImageView) findViewById(R.id.ejer10);
        iconoEjercicio.setImageResource(R.drawable.ic_ejercicios);
        iconoEjercicio.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        // imagenes del ejercicio
        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_13);

        // Final local copies let the anonymous listener capture these values. They are snapshots,
        // so a later change to the fields would not reach the intent.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        final LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //detener animación gif - repetición infinita
                gifImageView.stopAnimation();
                // The countdown stops at its next tick and stays stopped after the user returns
                // from the detail screen. Only continuar clears isPaused.
                isPaused = true;

                // The extra keys titulo, desc, gif and video are the names DetailActivityClases
                // has to read them by.
                Intent intent = new Intent(Pause_10.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        // Barra inferior ANUNCIOS --------------------------------------------------------------
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // Progress Bar -----------------------------------------------
        TextView text = (TextView) findViewById(R.id.textPausa);
        text.setText(R.string.preparate);

        // obtener las preferencias
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // duración actual del ejercicio
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar); // base 100
        progressBar.setRotation(180); // empiece la animación de la derecha
        textView = (TextView) findViewById(R.id.timer);
        // texto a voz en android - text to speech (android TTS)
        ttsManager = new TTSManager();
        // The TTS engine is set up once here, and every spoken cue below goes through this same
        // instance.
        ttsManager.init(Pause_10.this);
        // 60 seconds × 1000 = 60000 ms for the first timer.
        final long millisInFuture = duration * 1000; // timer al inicio está en segundos
        final long countDownInterval = 100; // millis. update timer

        // botón info clase -----------------------------------------
        final ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //detener animación gif - repetición infinita
                gifImageView.stopAnimation();
                isPaused = true;

                // Opening the dialog pauses the countdown, and closing it does not resume it.
                new DialogInfoClase13Entreno17(Pause_10.this);
            }
        });

        // Pausing stops this timer only through the flags checked in onTick.
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            public void onTick(long millisUntilFinished) {
                // detener el temporizador si está en pausa o cancelado
                if (isPaused || isCanceled) {
                    // This tick does not store a new timeRemaining, so continuar resumes from the
                    // value saved on the previous tick.
                    cancel();
                } else {
                    // Integer division truncates: 59950 ms shows "59" and 999 ms shows "0".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // The divisor duration × 10 maps the full time onto the bar's 0 to 100 range.
                    // With duration 60 it is 600, so 60000 ms gives 100, 30000 gives 50 and 599
                    // gives 0.
                    int total = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(total);

                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                // reproducir pito o voz al pasar a la siguiente pantalla
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String call = ejercicioName;
                    ttsManager.initQueue(call);
                }
                progressBar.setProgress(0);

                // finishAffinity below also closes the activities under this one in the task,
                // while the previous and next buttons close only this screen with finish().
                Intent intent = new Intent(Pause_10.this, MainActivity10.class);
                startActivity(intent);
                overridePendingTransition(0, 0); // quitar animación de la transición
                // para que al usar el boton volver no vuelva atrás
                finishAffinity();
            }
        }.start();

        // botón cerrar -------------------------------------------------------------------------
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the close icon and the back key route through this dialog instead of
                // leaving straight away. The countdown is paused while it is open.
                new DialogCerrarRutina(Pause_10.this);
                //detener animación gif - repetición infinita
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // botón share -------------------------------------------------------------------------
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //detener animación gif - repetición infinita
                gifImageView.stopAnimation();
                // Sharing pauses the countdown, and returning from the chooser leaves it paused.
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // botón continuar/reanudar countDownTimer
        final ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        // A timer that is still running is cancelled before a new one starts, because the flags
        // that would stop it are reset to false here.
        buttonContinuar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // si quiere voz texto a voz en android - voice text to speech (android TTS)
                if (sharedPref.getBoolean("voz", true)) {
                    // Speaks the sn_weiter string when the voice preference is on or unset, before
                    // the countdown restarts.
                    String call = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(call);
                }

                // inicio del ejercicio. Inicializar pausa
                isPaused = false;
                isCanceled = false;

                // reanudar animación gif - repetición infinita
                gifImageView.startAnimation();

                // tiempo countdowntimer actual
                long millisInFuture = timeRemaining;
                long countDownInterval = 100; // millis. update timer

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
                    public void onTick(long millisUntilFinished) {
                        // detener el temporizador si está en pausa o cancelado
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            int total = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(total);

                            timeRemaining = millisUntilFinished;
                         }
                    }

                    public void onFinish() {
                        // Unlike the first timer's onFinish, this one checks only the voice
                        // preference before moving on.
                        if (sharedPref.getBoolean("voz", true)) {
                            String call = ejercicioName;
                            ttsManager.initQueue(call);
                        }
                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_10.this, MainActivity10.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0); // quitar animación de la transición
                        finishAffinity(); // para que al usar el boton volver no vuelva atrás
                    }
                }.start();
            }
        });

        // botón pausa
        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //detener animación gif - repetición infinita
                gifImageView.stopAnimation();
                // Pausing only sets the flag. The running timer notices on its next tick and
                // cancels itself, and timeRemaining keeps the value to resume from.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String tts = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(tts);
                }
            }
        });

        // botón previous
        ImageView buttonprev = (ImageView) findViewById(R.id.left);
        buttonprev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Setting both flags makes the running timer cancel itself at its next tick, so it
                // never reaches onFinish and starts MainActivity10 while this screen closes.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String tts = ejercicio0Name;
                    ttsManager.initQueue(tts);
                }

                Intent intent = new Intent(Pause_10.this, MainActivity9.class);
                startActivity(intent);
                overridePendingTransition(0, 0); // quitar animación de la transición
                // para que al usar el boton volver no vuelva atrás
                finish();
            }
        });

        // botón next
        ImageView buttonnext = (ImageView) findViewById(R.id.right);
        buttonnext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same shutdown as the previous button, but it speaks this screen's exercise name
                // and opens MainActivity10, the screen the countdown would have reached.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String tts = ejercicioName;
                    ttsManager.initQueue(tts);
                }

                Intent intent = new Intent(Pause_10.this, MainActivity10.class);
                startActivity(intent);
                overridePendingTransition(0, 0); // quitar animación de la transición
                // para que al usar el boton volver no vuelva atrás
                finish();
            }
        });

        // ANUNCIOS --------------------------------------------------------------------------
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.isLoaded();
        // cuando se cierre el anuncio, se cargue otro para la siguiente vez que se lance
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Each time an interstitial is closed a new one is requested, so an ad is loading
                // for the next call to show().
                requestNewInterstitial();
            }
        });

        // First load, so the close dialog's exit button has an ad to show.
        requestNewInterstitial();
    }

    /**
     * Restarts the gif each time the screen becomes visible, for example after the detail screen
     * or the share chooser. isPaused is left as it is, so the countdown stays stopped until
     * continuar.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // empezar animación gif
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // detener animación gif
        gifImageView.stopAnimation();
    }

    /**
     * super is not called, so back never closes the screen directly. It opens the close dialog and
     * pauses the countdown instead.
     */
    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(Pause_10.this);
        //detener animación gif - repetición infinita
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Loads the next interstitial with a request that marks DEVICE_ID as a test device. It is
     * called at creation and again after every close.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID) // mostrar AdView en un dispositivo de desarrollo específico.
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    // Barra inferior ANUNCIOS --------------------------------------------------------------------
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID) // mostrar AdView en un dispositivo de desarrollo específico.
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
        // Passes the activity's resume, pause and destroy on to the banner. The null check skips
        // this when the layout has no banner view.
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

    // cerrar rutina ---------------------------------------------------------------------------
    private class DialogCerrarRutina {

        /**
         * A non-static inner class, so its listeners can reach the activity's mInterstitialAd,
         * isCanceled, startActivity and finish. Like the info dialog, it exists only to build and
         * show itself.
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

            buttonCerrar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // cerrar cuadro de dialogo
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    // ir a Clase13ActivityEntreno17 activity
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno17.class));
                    // mostrar el anuncio
                    mInterstitialAd.show();
                    // Any timer still alive cancels itself at its next tick. isPaused was already
                    // set by the close button or back key that opened this dialog.
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });

            // This only closes the dialog. The countdown stays paused until the screen's own
            // continuar button is pressed.
            buttonContinuar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // cerrar cuadro de dialogo
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }
}
