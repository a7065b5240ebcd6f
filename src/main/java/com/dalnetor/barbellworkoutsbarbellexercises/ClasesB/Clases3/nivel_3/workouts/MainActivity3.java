/*
 * Runs one timed exercise step of a giant-set workout: it shows the exercise's name, an animated
 * GIF read from assets and a 35-second countdown that drives a text readout and a progress bar.
 * The info links, the info dialog, share, pause, close and the back key all set isPaused, and the
 * running timer then cancels itself on its next tick. Continuing starts a fresh timer from the
 * saved timeRemaining. When the count reaches zero, or the user taps left or right, the activity
 * opens one of two pause screens, optionally speaking an exercise name, and finishes itself. A
 * bottom banner and an interstitial ad load alongside, and the interstitial is shown when the user
 * confirms leaving the routine.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.workouts;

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
import com.google.android.gms.ads.InterstitialAd;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.Clase3ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.pause.Pause_4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity3 extends AppCompatActivity {


    /**
     * Added to every ad request built here, so that device is served test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
	private AdView mBottomBanner;

    private GifImageView gifImageView;

	private InterstitialAd mInterstitialAd;

	/**
	 * Exercise data filled in onCreate; ejercicioNext is the name spoken when moving on to the
	 * Pause_4 screen, either from the right button or when the count ends.
	 */
	String ejercicioName;

    String ejercicioDesc;

    String ejercicioGif;

    String ejercicioVideo;

    String ejercicioNext;

	private TextView textView;
	private ProgressBar progressBar;

	// Variables para rastrear el estado de la cuenta regresiva
	private boolean isPaused = false;
	/**
	 * isCanceled is set only when the screen is being left; continuar clears both flags before it
	 * starts a new timer.
	 */
	private boolean isCanceled = false;
	/**
	 * Milliseconds left at the last tick that ran unpaused; it starts at 0, and continuar resumes
	 * counting from this value.
	 */
	private long timeRemaining = 0;
	private CountDownTimer countDownTimer;

	private SharedPreferences sharedPref;

    /**
     * Exercise length in seconds, set to 35 in onCreate; it sizes the first timer and scales the
     * progress formula in both timers.
     */
    private int duration;

    /**
     * Created and initialised near the end of onCreate, after the click listeners that use it are
     * registered; those listeners run only once the user taps.
     */
    private TTSManager ttsManager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.activity_clase_ejercicio_giantset);

        //Llamada al elemento de texto

        ejercicioName = this.getResources().getString(R.string.barra_m3_22);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m3_22);
        // Name of the file inside assets that is read into bytes below; it is also sent to the
        // detail screen.
        ejercicioGif = "barra_m3_22.gif";
        ejercicioVideo = "KAyAw02knWM";
        ejercicioNext = this.getResources().getString(R.string.barra_m3_1);

        ImageView imageView1 = findViewById(R.id.image);
        imageView1.setImageResource(R.drawable.clases_b_03);

        // Se establece el valor del elemento de texto
        TextView textView1 = findViewById(R.id.titulo);
        textView1.setText(ejercicioName);

        // Obtener referencia al GifImageView desde el archivo de diseño
        gifImageView = findViewById(R.id.gifImageView);

        // Leer el GIF desde la carpeta assets
        try {
            // Abrir el GIF guardado en assets
            InputStream gif = getAssets().open(ejercicioGif);

            // Convertir el GIF en un array de bytes
            byte[] bytes = IOUtils.toByteArray(gif);

            // Establecer el array de bytes como fuente para el GifImageView
            gifImageView.setBytes(bytes);

            // Iniciar la animación del GIF
            gifImageView.startAnimation();

        } catch (IOException e) {
            // Si el GIF no se puede cargar, se continúa sin animación
        }

        // Effectively final locals so the anonymous info listener can capture them and pass them
        // on as extras.
        String titulo = ejercicioName;
        String desc = ejercicioDesc;
        String gif = ejercicioGif;
        String video = ejercicioVideo;

        ImageView imageView9 = findViewById(R.id.ejer3);
        imageView9.setImageResource(R.drawable.ic_tool_8);

        LinearLayout introInfo = findViewById(R.id.info);
        introInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stops the GIF and flags a pause before opening the detail screen, so the
                // countdown halts on its next tick and waits for continuar.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity3.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);

            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 35 seconds, so the first timer runs 35 * 1000 = 35 000 ms.
        duration = Integer.parseInt("35");

        ImageView info = findViewById(R.id.buttonInfoClases);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                DialogInfoGiantSet dialogInfo = new DialogInfoGiantSet(MainActivity3.this);
            }
        });
        // Publicidad

        mBottomBanner = (AdView) this.findViewById(R.id.av_bottom_banner);

        this.setUpBottomBanner();

        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Habilitar los elementos necesarios para el timer

                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;
                // Resumes from the last saved tick: after a pause with 20 300 ms left, the new
                // timer counts 20 300 ms, not the full 35 s.
                long millisInFuture = timeRemaining; // Tiempo restante en milisegundos
                long countDownInterval = 100; // Intervalo en milisegundos

                // Cancels the timer that may still be alive, for example when continuar is tapped
                // twice or before the old timer's next tick, so two timers do not update the views
                // together.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            // Mostrar el tiempo restante en segundos
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // Actualizar el progreso de la ProgressBar
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            // Guardar el tiempo restante
                            timeRemaining = millisUntilFinished;
                        } else {
                            // Detener el temporizador si la cuenta se pausa o se cancela
                            cancel();
                        }
                    }

                    public void onFinish() {
                        // La cuenta regresiva ha finalizado
                        onCountdownFinish();
                    }
                }.start();

                // Voice prompts play unless the "voz" preference has been set to false.
                if (sharedPref.getBoolean("voz", true)) {
                String textoSonido = MainActivity3.this.getResources().getString(R.string.sn_weiter);
                ttsManager.initQueue(textoSonido);
                }
            }
        });

        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                String textoSonido = MainActivity3.this.getResources().getString(R.string.sn_pause);
                ttsManager.initQueue(textoSonido);
                }
                isPaused = true; // Pausar la cuenta regresiva
            }
        });

        // Se procede a cargar una nueva pantalla con finalización del contador al pulsar el botón

        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Setting isCanceled as well as isPaused makes the live timer cancel itself on its
                // next tick while this screen is closing.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                String textoSonido = MainActivity3.this.getResources().getString(R.string.pausa);
                // Speaks the pause phrase followed by the current exercise's name; the right
                // button speaks the next exercise's name instead.
                ttsManager.initQueue(textoSonido+ejercicioName);
                }

                // Opens Pause_3 with no transition animation, and finish removes this screen so
                // going back does not return to it.
                Intent intent = new Intent(MainActivity3.this , Pause_3.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });

        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                String textoSonido = MainActivity3.this.getResources().getString(R.string.pausa);
                ttsManager.initQueue(textoSonido+ejercicioNext);
                }

                // Same steps as the left button, but with Pause_4 as the target.
                Intent intent = new Intent(MainActivity3.this , Pause_4.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });

        ImageView close = findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The instance is not kept; its constructor builds, wires and shows the dialog on
                // its own.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity3.this);

                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        ImageView share = findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                MainActivity3.this.startActivity(Intent.createChooser(sendIntent, "Share with"));

            }
        });

        // Obtener referencia a la ProgressBar y al TextView
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar shrinks toward the opposite side as the progress value
        // falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Managed Preperation TTS

        ttsManager = new TTSManager();
        ttsManager.init(this);


        // Configurar la duración total en milisegundos
        long millisInFuture = duration*1000;
        long countDownInterval = 100; // Intervalo en milisegundos

        // Iniciar la cuenta regresiva
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            public void onTick(long millisUntilFinished) {
                // Only continue stops the timer from outside; otherwise it checks the flags on
                // each tick and cancels itself once pausing or leaving has set them.
                if (!isPaused && !isCanceled) {
                    // Mostrar el tiempo restante en segundos
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // Actualizar el progreso de la ProgressBar
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    // The bar is updated only on ticks that run while both flags are clear.
                    progressBar.setProgress(progress);

                    // Guardar el tiempo restante
                    timeRemaining = millisUntilFinished;
                } else {
                    // Detener el temporizador si la cuenta se pausa o se cancela
                    cancel();
                }
            }

            public void onFinish() {
                // La cuenta regresiva ha finalizado
                onCountdownFinish();
            }
        }.start();

		// Built on the application context; the listener below loads another ad whenever one is
		// closed, so an ad is ready for the next show.
		mInterstitialAd = new InterstitialAd(getApplicationContext());
		mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		mInterstitialAd.isLoaded();


  		mInterstitialAd.setAdListener(new AdListener() {

			@Override

			public void onAdClosed() {
		requestNewInterstitial();
			}

		});


		// Loads the first interstitial at start-up.
		requestNewInterstitial();

	}

	@Override
	protected void onStart() {
		super.onStart();
		// The GIF restarts each time the activity becomes visible, whether or not the countdown is
		// paused.
		gifImageView.startAnimation();
	}

	@Override
	protected void onStop() {
		super.onStop();
		gifImageView.stopAnimation();
	}

    /**
     * Confirmation used by the close button and the back key; its constructor does all the work,
     * and the wrapper object holds no state.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or a tap outside only closes the dialog, and the countdown stays
            // paused until continuar on the main screen.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView dialogButton = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button)dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button)dialog.findViewById(R.id.buttonContinuar);

            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();

                }
            });

            // Leaving opens Clase3ActivityNivel_3 and shows the interstitial. It then sets
            // isCanceled so the timer stops on its next tick, and finally closes both the dialog
            // and this activity.
            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    startActivity(new Intent(getApplicationContext(), Clase3ActivityNivel_3.class));
                    mInterstitialAd.show();
					isCanceled = true;
					dialog.dismiss();
					finish();
                }
            });

            // Only dismisses the dialog; the countdown stays paused until the main screen's
            // continuar is tapped.
            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();

                }
            });

            dialog.show();
        }
    }

    /**
     * Back does not call super, so it never closes this screen directly; it opens the confirmation
     * dialog and pauses the countdown and GIF.
     */
    @Override

    public void onBackPressed() {

        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity3.this);

        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called from onFinish of whichever timer is running. It zeroes the bar, whistles if "pito" is
     * true (the default), speaks the next exercise if "voz" allows, then moves to Pause_4 the same
     * way the right button does.
     */
    private void onCountdownFinish() {
        // Acciones al finalizar la cuenta regresiva
        progressBar.setProgress(0);

        // Sonido
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        // Leer texto
        if (sharedPref.getBoolean("voz", true)) {
            String textoSonido = MainActivity3.this.getResources().getString(R.string.pausa);
            ttsManager.initQueue(textoSonido+ejercicioNext);
        }

        Intent intent = new Intent(MainActivity3.this , Pause_4.class);
        startActivity(intent);
        overridePendingTransition(0,0);
        finish();
    }

    private void setUpBottomBanner() {

        // Each banner request marks DEVICE_ID as a test device.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        this.mBottomBanner.loadAd(adRequest);

        this.mBottomBanner.setAdListener(new AdListener() {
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
        // The null checks cover a layout lookup that found no banner view.
        if (this.mBottomBanner != null) {
            this.mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.mBottomBanner != null) {
            this.mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (this.mBottomBanner != null) {
            this.mBottomBanner.destroy();
        }
    }

	/**
	 * Also called from onAdClosed, so a fresh interstitial is loaded after each one is dismissed.
	 */
	private void requestNewInterstitial() {

		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(DEVICE_ID)
				.build();

		mInterstitialAd.loadAd(adRequest);
	}
}
