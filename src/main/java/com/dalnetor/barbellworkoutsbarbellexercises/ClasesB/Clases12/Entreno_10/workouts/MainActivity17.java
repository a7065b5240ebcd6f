/*
 * Runs one timed exercise screen in a workout sequence. It shows the exercise name and an animated
 * GIF, counts down 35 seconds on a text view and a progress bar, and can speak prompts by
 * text-to-speech and play a whistle, depending on the "voz" and "pito" preferences. The `isPaused`
 * and `isCanceled` flags link the buttons to the timer: setting either makes the running timer
 * cancel itself at its next tick. Continue builds a new timer from `timeRemaining`. The left
 * button leads to `Pause_17`. The right button and the natural end of the countdown both lead to
 * `Pause_18`. Closing opens a confirm dialog that can return to the workout list.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.Clase12ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.DialogInfoClase12Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity17 extends AppCompatActivity {
	private TextView textView;
	private ProgressBar progressBar;
	/**
	 * Length of the exercise in seconds. It sets the first timer's length and is also the divisor
	 * that scales the progress bar.
	 */
	private int duration;
	private TTSManager ttsManager = null;

	private SharedPreferences sharedPref;

	private GifImageView gifImageView;
	/**
	 * Timer ticks read both flags, and either one set to true stops the running timer within one
	 * 100 ms tick. `isCanceled` is set only when leaving the screen, and Continue clears both.
	 */
	private boolean isPaused = false;
	private boolean isCanceled = false;

	/**
	 * Holds the `millisUntilFinished` of the last tick that ran while not paused. Because a paused
	 * tick cancels without writing here, it keeps the value the Continue button resumes from.
	 */
	private long timeRemaining = 0;
	private CountDownTimer timer;

	private AdView mBottomBanner;
	public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

	/**
	 * Set once in `onCreate`. `ejercicioNext` is the text spoken before moving on to `Pause_18`.
	 */
	String ejercicioName;
	String ejercicioDesc;
	String ejercicioGif;
	String ejercicioVideo;
	String ejercicioNext;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Bloquear la rotación vertical
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

		ejercicioName = getResources().getString(R.string.barra_m3_7);
		ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_7);
		ejercicioGif = "barra_m3_7.gif";
		ejercicioVideo = "0DKT1f5h0wM";
		ejercicioNext = getResources().getString(R.string.barra_m3_7);

		ImageView imagen =  findViewById(R.id.image);
		imagen.setImageResource(R.drawable.clases_b_12);
		ImageView image2 = findViewById(R.id.ejer17);
		image2.setImageResource(R.drawable.ic_tool_8);
		TextView textito = findViewById(R.id.titulo);
		textito.setText(ejercicioName);

		gifImageView = findViewById(R.id.gifImageView);
		// The asset is read whole into memory and handed to the view as bytes. On an `IOException`
		// the view is left without a GIF and setup carries on.
		try {
			InputStream inputStream = this.getAssets().open(ejercicioGif);
			byte[] bytes = IOUtils.toByteArray(inputStream);
			gifImageView.setBytes(bytes);
			gifImageView.startAnimation();
		} catch (IOException ex) {
		}

		// Copias locales para usarlas en el OnClickListener dentro de onCreate
		final String titulo = ejercicioName;
		final String desc = ejercicioDesc;
		final String gif = ejercicioGif;
		final String video = ejercicioVideo;

		// Añadir un OnClickListener al LinearLayout
		LinearLayout lay = findViewById(R.id.info);
		// Pauses and opens the detail screen with four extras. This activity is not finished, so
		// when the user comes back the timer stays stopped until Continue is pressed.
		lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gifImageView.stopAnimation();
				isPaused = true;
				// Crear un Intent para iniciar la nueva actividad
				Intent intent = new Intent(MainActivity17.this, DetailActivityClases.class);
				// Agregar los datos y parámetros que deseas pasar a la nueva actividad como extras
				intent.putExtra("titulo", titulo);
				intent.putExtra("desc", desc);
				intent.putExtra("gif", gif);
				intent.putExtra("video", video);
				// Iniciar la nueva actividad
				startActivity(intent);
			}
		});

		// Instancia del SharedPreferences tomando las configuraciones X defecto de la app
		sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		// Fixed length as a string, parsed to 35 seconds.
		String str_seconds = "35";
		duration = Integer.parseInt(str_seconds);

		// Abrir dialogo informativo
		ImageView buttonInfo = findViewById(R.id.buttonInfoClases);
		buttonInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gifImageView.stopAnimation();
				isPaused = true;
				// Only the pause flag is set here; the dialog class decides nothing about the
				// timer.
				new DialogInfoClase12Entreno10(MainActivity17.this);
			}
		});

		// AD_BANNER
		mBottomBanner = findViewById(R.id.av_bottom_banner);
		setUpBottomBanner();

		// CONFIGURAR BOTON CONTINUE (CONTINUAR)
		ImageView continuar = findViewById(R.id.continuar);
		continuar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gifImageView.startAnimation();
				isPaused = false;
				isCanceled = false;
				// Obtiene el tiempo restante desde que se pausó el temporizador
				long remainingTime = timeRemaining;

				// Crea un nuevo temporizador con el tiempo restante
				if (timer != null) {
					// Cancels any earlier timer so that two timers never tick and write to the
					// same views at once.
					timer.cancel();
				}
				timer = new CountDownTimer(remainingTime, 100) {
					@Override
					public void onTick(long millisUntilFinished) {
						// Actualiza la interfaz de usuario con el tiempo restante
						if (!isPaused && !isCanceled) {

							// Integer division shows whole seconds, rounded down; 34950 ms shows
							// "34".
							textView.setText(String.valueOf(millisUntilFinished / 1000));

							// Actualiza el ProgressBar con el tiempo restante
							int progress = (int) (millisUntilFinished / (duration * 10));
							// With `duration` 35 the divisor is 350, so 35000 ms gives 100 and
							// 17500 ms gives 50.
							progressBar.setProgress(progress);

							// Actualiza el tiempo restante en la variable timeRemaining
							timeRemaining = millisUntilFinished;

						} else {
							// Detiene el temporizador si se deshabilita la condición
							cancel();
						}
					}

					@Override
					public void onFinish() {
						// Lógica cuando se acaba el temporizador
						onCountdownFinish();
					}
				};
				timer.start();

				//SINCRONIZAMOS VOZ
				if (sharedPref.getBoolean("voz", true)) {
					// Spoken only when the "voz" preference is on, which is true by default.
					String textReplay = getResources().getString(R.string.sn_weiter);
					ttsManager.initQueue(textReplay);
				}

			}
		});

		// CONFIGURAR BOTON DE PAUSA
		ImageView pausa = findViewById(R.id.pausa);
		pausa.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gifImageView.stopAnimation();

				if (sharedPref.getBoolean("voz", true)) {
					String textReplay = getResources().getString(R.string.sn_pause);
					ttsManager.initQueue(textReplay);
				}
				// The flag is read at the next tick, which cancels the timer without changing
				// `timeRemaining`.
				isPaused = true;
			}
		});

		// CONFIGURAR BOTON LEFT
		ImageView left = findViewById(R.id.left);
		left.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// Desactiva la condición para detener el temporizador
				isPaused = true;
				// Both flags are set before leaving, so the timer stops at its next tick and
				// cannot reach `onFinish` and start a second screen.
				isCanceled = true;

				//LEER NUEVO EJERCICIO
				if (sharedPref.getBoolean("voz", true)) {
					String before = getResources().getString(R.string.pausa);
					String after = ejercicioName;
					String texto = before + after;
					ttsManager.initQueue(texto);
				}
				//Iniciar nueva activity
				Intent intent = new Intent(MainActivity17.this, Pause_17.class);
				// `overridePendingTransition(0,0)` removes the switch animation. `finish()` drops
				// this screen from the back stack, so Back from the pause screen does not return
				// here.
				startActivity(intent);
				overridePendingTransition(0,0);
				finish();
			}
		});

		// CONFIGURAR BOTON RIGHT
		ImageView right = findViewById(R.id.right);
		right.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// Desactiva la condición para detener el temporizador
				isPaused = true;
				isCanceled = true;

				//LEER NUEVO EJERCICIO
				if (sharedPref.getBoolean("voz", true)) {
					String before = getResources().getString(R.string.pausa);
					String after = ejercicioNext;
					String texto = before + after;
					ttsManager.initQueue(texto);

				}
				//Iniciar nueva activity
				Intent intent = new Intent(MainActivity17.this, Pause_18.class);
				// Goes to the same screen as the end of the countdown.
				startActivity(intent);
				overridePendingTransition(0,0);
				finish();
			}
		});

		// Configurar botón de cerrar y finalizar rutina
		final ImageView exit = findViewById(R.id.buttonClose);
		exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens the confirm dialog and pauses. The timer stops at its next tick while the
				// dialog is shown.
				new DialogCerrarRutina(MainActivity17.this);
				gifImageView.stopAnimation();
				isPaused = true;
			}
		});

		//Compartir la App
		ImageView share = findViewById(R.id.buttonShare);
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gifImageView.stopAnimation();
				isPaused = true;
				// Pauses first, so the countdown does not run while the share chooser covers the
				// screen.
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
				sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
				startActivity(Intent.createChooser(sharingIntent, "Share with"));
			}
		});
		//BARRA DE PROGRESO
		progressBar = findViewById(R.id.progressBar);
		// Voltear la barra de progreso 180 grados
		progressBar.setRotation(180f);
		// The bar is rotated 180 degrees, so it empties from the opposite side as the progress
		// value falls.
		textView = findViewById(R.id.timer);
		// Inicializar nuestro TTS Manager
		ttsManager = new TTSManager();
		// The TTS manager is created here, after the listeners that use it. Clicks are only
		// delivered after `onCreate` returns, so those listeners always see it set.
		ttsManager.init(this);

		// `duration * 1000` is worked out in `int` and then widened: 35 * 1000 = 35000 ms.
		final long millisInFuture = duration * 1000;
		// Same tick and finish logic as the Continue timer, started from the full length.
		timer = new CountDownTimer(millisInFuture, 100) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Actualiza la interfaz de usuario con el tiempo restante
				if (!isPaused && !isCanceled) {

					textView.setText(String.valueOf(millisUntilFinished / 1000));

					// Actualiza el ProgressBar con el tiempo restante
					int progress = (int) (millisUntilFinished / (duration * 10));
					progressBar.setProgress(progress);

					// Actualiza el tiempo restante en la variable timeRemaining
					timeRemaining = millisUntilFinished;

				} else {
					// Detiene el temporizador si se deshabilita la condición
					cancel();
				}
			}

			@Override
			public void onFinish() {
				// Lógica cuando se acaba el temporizador
				onCountdownFinish();
			}
		};
		// The countdown starts as soon as the screen is created, without any user action.
		timer.start();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Restarts only the animation. The pause flags are not changed, so a paused countdown
		// stays paused.
		gifImageView.startAnimation();
	}

	@Override
	protected void onStop() {
		super.onStop();

		gifImageView.stopAnimation();
	}

	@Override
	public void onBackPressed() {
		// `super` is not called, so Back never closes the screen directly. It asks for
		// confirmation through the dialog and pauses the countdown.
		new DialogCerrarRutina(MainActivity17.this);
		gifImageView.stopAnimation();
		isPaused = true;
	}

	// Dialogo cerrar rutina
	@SuppressWarnings("deprecation")
	private class DialogCerrarRutina {
		/**
		 * Building an instance shows the dialog; nothing keeps the object. As an inner class it
		 * writes the activity's `isCanceled` and calls its `startActivity` and `finish`.
		 */
		private DialogCerrarRutina(Context context) {

			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Dismissing by Back, by touching outside, or by the close or continue buttons leaves
			// `isPaused` true. The countdown then waits for the on-screen Continue button.
			dialog.setCancelable(true);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
			final ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
			final Button salir = dialog.findViewById(R.id.buttonSalir);
			final Button continuar = dialog.findViewById(R.id.buttonContinuar);

			buttonCerrar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
			salir.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Desactiva la condición para detener el temporizador
					isCanceled = true;

					// Leaves the exercise for the workout list and finishes this screen, so it is
					// not kept underneath.
					startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno10.class));
					dialog.dismiss();
					finish();
				}
			});

			continuar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});

			dialog.show();
		}
	}


	private void onCountdownFinish() {
		// Clears the bar, because the last tick can stop above zero when the timer's final
		// interval ends with no tick.
		progressBar.setProgress(0);
		// Whistle and speech have separate preference keys, and both are on by default.
		if (sharedPref.getBoolean("pito", true)) {
			SoundPool.playWhistle(getApplicationContext());
		}
		if (sharedPref.getBoolean("voz", true)) {
			String textReplay = getResources().getString(R.string.pausa);
			String after = ejercicioNext;
			String texto = textReplay + after;
			ttsManager.initQueue(texto);
		}
		// The natural end follows the same path as the right button: move on to `Pause_18` without
		// animation and finish this screen.
		startActivity(new Intent(MainActivity17.this, Pause_18.class));
		overridePendingTransition(0,0);
		finish();
	}

	//Ad_BANNER_BOTTOM
	private void setUpBottomBanner() {
		// The request registers `DEVICE_ID` as a test device before the banner loads it.
		AdRequest adRequest =
			new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
		mBottomBanner.loadAd(adRequest);
		// Both callbacks are empty, so ad events change nothing on this screen.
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
		// The null checks guard the lifecycle calls if the banner was never looked up. The calls
		// pass pause, resume and destroy on to the ad view.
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
