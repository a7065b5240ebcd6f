package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.pause;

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
import com.google.android.gms.ads.InterstitialAd;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.Clase13ActivityEntreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.DialogInfoClase13Entreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.workouts.MainActivity10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.workouts.MainActivity9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * This is the rest screen before the next exercise. It counts down 60 seconds, then opens
 * MainActivity10. Left goes back to MainActivity9 and right skips straight to MainActivity10.
 */
public class Pause_10 extends AppCompatActivity {

    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;

    private GifImageView gifImageView;
    private TextView textView;
    private ProgressBar progressBar;

    private int duration;

    /**
     * Only continue cancels a timer from outside. Each tick reads these flags and cancels
     * itself once either one is set, so setting a flag stops the countdown within about 100 ms.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;

    private InterstitialAd mInterstitialAd;
    private TTSManager ttsManager = null;

    private SharedPreferences sharedPref;
    private AdView mBottomBanner;

    /**
     * This holds the last millis left, as recorded on a running tick. Resume starts a new timer
     * from this value. It stays 0 if resume is pressed before any tick has run.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // ejercicio0Name is the previous exercise's name, spoken when going left. ejercicioName is
        // the next exercise, spoken when the pause ends or when going right.
        ejercicio0Name = getResources().getString(R.string.barra_m3_5);
        ejercicioName = getResources().getString(R.string.barra_m3_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_8);
        ejercicioGif = "barra_m3_8.gif";
        ejercicioVideo = "s9szaaMkMdY";
        TextView textViewEjercicio = findViewById(R.id.titulo);
        textViewEjercicio.setText(ejercicioName);

        /**
         * Se crea un objeto de la clase GifImageView, se asignan a los objetos bytes mostrados en
         * la carpeta assets y se inicializa la animacion
         */

        gifImageView = findViewById(R.id.gifImageView);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        ImageView imageViewEjer = findViewById(R.id.ejer10);
        imageViewEjer.setImageResource(R.drawable.ic_ejercicios);
        imageViewEjer.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN );
        ImageView imageEntreno4 = findViewById(R.id.image);
        imageEntreno4.setImageResource(R.drawable.clases_b_13);

        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_10.this, DetailActivityClases.class);
                intent.putExtra("titulo",titulo);
                intent.putExtra("desc",desc);
                intent.putExtra("gif",gif);
                intent.putExtra("video",video);
                startActivity(intent);
            }
        });

        /**
         * Se crea un objeto de la clase LinearLayout, buscado el elemento y configurando el
         * evento onclick del mismo. Cabe destacar que en dicho metodo se registra el intent con
         * el metodo startActivity, recibiendo como parametros this y el nombre del activity al que
         * quieres realizar el cambio
         */

        /**
         * Se crea un objeto de la clase AdView, buscando el elemento y estableciendo los parametros
         * del baner en el metodo setUpBottomBanner
         */

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textViewTextPausa = findViewById(R.id.textPausa);
        textViewTextPausa.setText(R.string.preparate);

        /**
         * Se crea un objeto encargado de tomar todos los datos grabados con preferencia
         */

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        /**
         * Instanciamos la variable duracion con la duracion con del ejercicio al que le corresponda
         */

        duration = Integer.parseInt("60");

        /**
         * Se crea un objeto de la clase ProgressBar, buscado el elemento y rotando el giro
         */

        progressBar = findViewById(R.id.progressBar);
        // The rotation of 180 makes the bar empty toward the other side as progress falls.
        progressBar.setRotation(180);

        /**
         * Se crea un objeto de la clase TextView, buscado y almacenado en el elemento timer
         */

        textView = findViewById(R.id.timer);

        /**
         * Se instancia el objeto ttsManager iniciando la clase TTSManager
         */

        ttsManager = new TTSManager();
        ttsManager.init(this);

        final long millisFactor = 1000;
        // 60 s times 1000 gives 60000 ms for the countdown.
        final long m = duration * millisFactor;

        /**
         * Se crea un objeto de la clase ImageView, buscado y almacenado en el elemento buttonInfo
         * y configurando el evento onclick del mismo, que pausa el ejercicio y muestra el dialogo
         * de informacion del entreno
         */

        ImageView buttonInfo = findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Opening the info dialog pauses the countdown, and closing it does not resume.
                // The user must press continue.
                new DialogInfoClase13Entreno18(Pause_10.this);
            }
        });

        // Ticks come every 100 ms. Progress is millis / (duration*10), for example 45000 / 600 =
        // 75, so the bar runs from 100 down to 0 as a percentage of 60 s.
        countDownTimer = new CountDownTimer(m, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int milli = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(milli);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            // onFinish still runs after a natural end even if a flag was set on the last tick. The
            // whistle and voice honor the "pito" and "voz" preferences, which default to true.
            public void onFinish() {
                if (sharedPref.getBoolean("pito", true)) {
                    com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String finishString = ejercicioName;
                    ttsManager.initQueue(finishString);
                }

                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_10.this, MainActivity10.class);
                startActivity(intent);
                overridePendingTransition(0, 0);

                // finishAffinity clears this task's stack so back does not return to the finished
                // pause screen.
                finishAffinity();
            }
        }.start();

        /**
         * Se crea un objeto de la clase ImageView, buscado y almacenado en el elemento buttonClose
         * y configurando el evento onclick del mismo
         */

        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the confirm-exit dialog and freezes the countdown. Dismissing the dialog
                // leaves it paused.
                new DialogCerrarRutina(Pause_10.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        /**
         * Se crea un objeto de la clase ImageView, buscado y almacenado en el elemento buttonShare
         * y configurando el evento onclick del mismo. Cabe destacar que en dicho metodo se registra
         * el intent con el metodo startActivity, recibiendo como parametros this y el nombre del
         * activity al que quieres realizar el cambio
         */

        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        /**
         * Se crea un objeto de la clase ImageView, buscado y almacenado en el elemento continuar
         * y configurando el evento onclick del mismo
         */

        ImageView buttonContinuar = findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Continue first clears both flags, then restarts from timeRemaining. This also
                // reactivates after a left or right press set isCanceled, if this screen is still
                // visible.
                if (sharedPref.getBoolean("voz", true)) {
                    String continuarString = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(continuarString);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // The new timer reuses the same tick math, so progress stays relative to the full
                // 60 s, not to the remaining time.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int milli = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(milli);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    // Unlike the first timer, this finish always speaks the next name and plays no
                    // whistle, whatever the "pito" and "voz" preferences say.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String finishString = ejercicioName;
                            ttsManager.initQueue(finishString);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_10.this, MainActivity10.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);

                        finishAffinity();
                    }
                }.start();
            }
        });

        /**
         * Se crea un objeto de la clase ImageView, buscado y almacenado en el elemento pausa
         * y configurando el evento onclick del mismo
         */

        ImageView buttonPause = findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String finishString = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(finishString);
                }
            }
        });

        /**
         * Se crea un objeto de la clase ImageView, buscado y almacenado en el elemento left
         * y configurando el evento onclick del mismo
         */

        ImageView buttonLeft = findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the running timer cancels on its next tick rather than
                // finishing and launching MainActivity10 as well.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }

                Intent intent = new Intent(Pause_10.this, MainActivity9.class);
                startActivity(intent);
                overridePendingTransition(0, 0);

                // finish is used here, unlike finishAffinity on timeout, so earlier activities
                // stay on the back stack.
                finish();
            }
        });

        /**
         * Se crea un objeto de la clase ImageView, buscado y almacenado en el elemento right
         * y configurando el evento onclick del mismo
         */

        ImageView buttonRight = findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This cancels the countdown the same way as left does before the jump to the next
                // exercise.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                Intent intent = new Intent(Pause_10.this, MainActivity10.class);
                startActivity(intent);
                overridePendingTransition(0, 0);

                finish();
            }
        });

        /**
         * Instanciamos un objeto mInterstitialAd con los datos recibidos
         */

        mInterstitialAd = new InterstitialAd(getApplicationContext());
        // The interstitial is loaded at start and reloaded after each close, so one is ready for
        // the exit button.
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        /**
         * Se consulta si el anuncio intersticial se ha cargado (el resultado no se usa)
         */

        mInterstitialAd.isLoaded();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                requestNewInterstitial();
            }

        });

        requestNewInterstitial();
    }

    /**
     * Se sobreescribe la ejecucion del metodo onStart la cual es llamada una vez el activity se
     * este ejecutando y visible al usuario, y en la misma se inicia el gif
     */

    protected void onStart() {
        super.onStart();
        // The animation restarts on every return to the foreground, even while the countdown is
        // paused.
        gifImageView.startAnimation();
    }

    /**
     * Se sobreescribe la ejecucion del metodo onStop el cual es llamado cuando el activity haya
     * sido parado, y en el mismo se para el gif
     */

    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Se crea un objeto de la clase Dialog y se llama a la clase DialogCerrarRutina cada vez que
     * se ejecuten acciones al momento de presionar el boton back
     */

    @Override
    public void onBackPressed() {
        // Back never leaves directly. It pauses and asks for confirmation through
        // DialogCerrarRutina.
        new DialogCerrarRutina(Pause_10.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Metodo privado utilizado para solicitar la carga de un nuevo anuncio intersticial
     */

    private void requestNewInterstitial() {
        // Both the interstitial and the banner requests register the same DEVICE_ID constant as a
        // test device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    private void setUpBottomBanner() {
        AdRequest request = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(request);

        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }

    /**
     * Metodo onResume - Llamado cuando el activity pasa a primer plano y vuelve a ser el resumed
     * de la app; se reanuda el banner
     */

    public void onResume() {
        super.onResume();

        // The null checks guard lifecycle calls that could come before the banner view is found.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * Metodo onPause - Llamado cuando el sistema va para otro activity, de seguido que el activity
     * actual ya es el resumed
     */

    public void onPause() {
        super.onPause();

        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Metodo onDestroy - Llamado cuando el activity actual esta siendo destruido completamente
     * soltando todos los recursos previamente seleccionados
     */

    public void onDestroy() {
        super.onDestroy();

        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    /**
     * This is an inner class because its buttons read this activity's interstitial and flags. It
     * builds and shows the dialog in its constructor.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonClose = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Exit opens the training overview, shows the interstitial if loaded, and
                    // stops the countdown.
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno18.class));
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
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
}
