/*
 * Runs one timed exercise screen of a workout. It shows the exercise title, an animated GIF read
 * from the assets folder, and a 35-second countdown with a text readout and a progress bar. Every
 * button handler and both countdown timers share two flags, isPaused and isCanceled: handlers only
 * set them, and a running timer cancels itself on its next tick once either is set. Continue
 * restarts counting from timeRemaining, and the screen ends by opening Pause_22, Pause_23 or the
 * routine screen, with optional spoken cues and a whistle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.Clase12ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.DialogInfoClase12Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity22 extends AppCompatActivity {

	/**
	 * Exercise data set in onCreate; the name and description come from string resources, while
	 * the GIF and video values are plain strings passed on to the detail screen.
	 */
	String ejercicioName;
	String ejercicioDesc;
	String ejercicioGif;
	String ejercicioVideo;
	String ejercicioNext;
	private TextView textView;
	private ProgressBar progressBar;
	/**
	 * Exercise length in seconds, also used as the divisor that scales the remaining milliseconds
	 * to a progress value.
	 */
	private int duration;
	private GifImageView gifImageView;
	private AdView mBottomBanner;
	private SharedPreferences sharedPref;
	private TTSManager ttsManager = null;
	/**
	 * Set by every handler that interrupts the exercise and cleared only by continue.
	 */
	private boolean isPaused = false;
	/**
	 * Set when the screen is being left; like isPaused, it makes the next tick cancel the timer.
	 */
	private boolean isCanceled = false;
	/**
	 * Milliseconds left at the last tick that ran while neither flag was set; it stays 0 until the
	 * first tick, and continue starts its new timer from it.
	 */
	private long timeRemaining = 0;
	private CountDownTimer countDownTimer;

	public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

		// OBTENGO EL TITULO DEL EJARCICIOS, LA DESCRIPCION, EL GIF, EL VIDEO Y DATOS DEL SIGUIENTE EJERCICIO
		ejercicioName = getResources().getString(R.string.barra_m6_8);
		ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_8);
		ejercicioGif = "barra_m6_8.gif";
		ejercicioVideo = "w8tq3-9aLWc";
		ejercicioNext = getResources().getString(R.string.barra_m6_8);

		// IMAGEN DE ENTRENO
		ImageView picture = (ImageView) findViewById(R.id.image);
		picture.setImageResource(R.drawable.clases_b_12);

		// ESCRIBO EL TITULO DEL EJERCICIO
		TextView titulo = (TextView) findViewById(R.id.titulo);
		titulo.setText(ejercicioName);

		// IMAGEN DEL EJERCICIO
		gifImageView = (GifImageView) findViewById(R.id.gifImageView);

		// CARGO EL GIF DE LA CARPETA ASSET
		InputStream inputStream;

		// An unreadable or missing asset is ignored, so the screen still runs with an empty GIF
		// view.
		try {
			inputStream = getAssets().open(ejercicioGif);
			byte[] bytes = IOUtils.toByteArray(inputStream);
			gifImageView.setBytes(bytes);
			gifImageView.startAnimation();
		} catch (IOException ignored) {
		}

		// Final copies so the anonymous click listener below can capture them.
		final String tituloEjercicio = ejercicioName;
		final String descripcionEjercicio = ejercicioDesc;
		final String gifEjercicio = ejercicioGif;
		final String videoEjercicio = ejercicioVideo;

		ImageView Ejer = (ImageView) findViewById(R.id.ejer22);
		Ejer.setImageResource(R.drawable.ic_tool_8);

		// DETALLE DE EJERCICIO
		LinearLayout detalle = (LinearLayout) findViewById(R.id.info);
		detalle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// STOP GIF
				gifImageView.stopAnimation();

				// Opening the detail screen pauses the countdown, which resumes only when continue
				// is pressed, even though onStart restarts the GIF on return.
				isPaused = true;

				Intent intent = new Intent(MainActivity22.this, DetailActivityClases.class);
				intent.putExtra("titulo", tituloEjercicio);
				intent.putExtra("desc", descripcionEjercicio);
				intent.putExtra("gif", gifEjercicio);
				intent.putExtra("video", videoEjercicio);
				startActivity(intent);
			}
		});

		// PREFERENCIAS
		sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

		// Parsed to 35 seconds; with the 100 ms interval used below, a full run is about 350
		// ticks.
		String time = "35";
		duration = Integer.parseInt(time);

		// INFORMACION DE ENTRENAMIENTO
		ImageView info = (ImageView) findViewById(R.id.buttonInfoClases);
		info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// STOP GIF
				gifImageView.stopAnimation();
				isPaused = true;
				// LLAMO AL CUADRO DE DIALOGO
				new DialogInfoClase12Entreno12(MainActivity22.this);
			}
		});

		// BANNER
		mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
		setUpBottomBanner();

		// CONTINUAR
		ImageView continuar = (ImageView) findViewById(R.id.continuar);
		continuar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// START GIF
				gifImageView.startAnimation();
				isPaused = false;
				isCanceled = false;

				// COUNTDOWN TIMER PARA CONTINUAR
				long millisInFuture = timeRemaining;
				long countDownInterval = 100;

				// Each press of continue cancels any running timer first, then starts a new one.
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
					public void onTick(long millisUntilFinished) {
						// Pause and leave cannot stop the timer from outside, so every tick checks
						// the flags and cancels itself once pause or leave has been requested;
						// timeRemaining keeps the last value seen before that.
						if (!isPaused && !isCanceled) {
							textView.setText(String.valueOf(millisUntilFinished / 1000));
							int width = (int) (millisUntilFinished / (duration * 10));
							progressBar.setProgress(width);
							timeRemaining = millisUntilFinished;
						} else {
							cancel();
						}
					}

					public void onFinish() {
						onCountdownFinish();
					}
				}.start();

				// OPCION DE VOZ WEITER
				if (sharedPref.getBoolean("voz", true)) {
					String weiter = getResources().getString(R.string.sn_weiter);
					// ttsManager is assigned later in onCreate, which holds because clicks are
					// handled only after onCreate returns.
					ttsManager.initQueue(weiter);
				}
			}
		});

		// PAUSA
		ImageView pausa = (ImageView) findViewById(R.id.pausa);
		pausa.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// STOP GIF Y COUNTDOWN TIMER
				gifImageView.stopAnimation();

				if (sharedPref.getBoolean("voz", true))
				{
					String pause = getResources().getString(R.string.sn_pause);
					ttsManager.initQueue(pause);
				}

				// The GIF stops at once, but the timer keeps running until its next tick sees this
				// flag, about 100 ms later at most.
				isPaused = true;
			}
		});

		// IZQUIERDA
		ImageView izquierda = (ImageView) findViewById(R.id.left);
		izquierda.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Both flags are set so the running timer cancels itself on its next tick instead
				// of updating views of a finishing screen.
				isPaused = true;
				isCanceled = true;

				// OPCION DE VOZ
				if (sharedPref.getBoolean("voz", true)) {
					String pause = getResources().getString(R.string.pausa);
					String next = ejercicioName;
					// The spoken cue joins the pause text and the exercise name with no separator
					// between them.
					ttsManager.initQueue(pause + next);
				}

				Intent i = new Intent(MainActivity22.this, Pause_22.class);
				startActivity(i);
				overridePendingTransition(0, 0);
				finish();
			}
		});

		// SIGUIENTE
		ImageView derecha = (ImageView) findViewById(R.id.right);
		derecha.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				isPaused = true;
				isCanceled = true;

				// OPCION DE VOZ
				if (sharedPref.getBoolean("voz", true)) {
					String pause = getResources().getString(R.string.pausa);
					String next = ejercicioNext;
					ttsManager.initQueue(pause + next);
				}

				// The forward button leads to the same Pause_23 screen as the end of the
				// countdown.
				Intent i = new Intent(MainActivity22.this, Pause_23.class);
				startActivity(i);
				overridePendingTransition(0, 0);
				finish();
			}
		});

		// CERRAR EJERCICIO
		ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
		buttonClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// The dialog offers only leaving or staying; staying does not clear isPaused, so
				// the countdown stays stopped until continue is pressed.
				new DialogCerrarRutina(MainActivity22.this);

				// STOP GIF
				gifImageView.stopAnimation();

				isPaused = true;
			}
		});

		// COMPARTIR
		ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
		buttonShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// STOP GIF
				gifImageView.stopAnimation();
				isPaused = true;

				final Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");

				startActivity(Intent.createChooser(shareIntent, "Share with"));
			}
		});

		// These views must be assigned before the first timer starts, because every tick writes to
		// them.
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// Rotating by 180 degrees makes the bar drain toward the opposite side as progress falls.
		progressBar.setRotation(180);
		textView = (TextView) findViewById(R.id.timer);

		// INICIO TTS
		ttsManager = new TTSManager();
		ttsManager.init(this);

		// 35 seconds gives 35000 ms for the first run.
		long millisInFuture = duration * 1000;
		long countDownInterval = 100;

		countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
			public void onTick(long millisUntilFinished) {
				if (!isPaused && !isCanceled) {
					// Integer division truncates, so 34999 ms shows 34.
					textView.setText(String.valueOf(millisUntilFinished / 1000));
					// Scales the remaining time to a value from 100 down to 0: with duration 35
					// the divisor is 350, so 35000 ms gives 100 and 17500 ms gives 50.
					int width = (int) (millisUntilFinished / (duration * 10));
					progressBar.setProgress(width);
					timeRemaining = millisUntilFinished;
				} else {
					cancel();
				}
			}

			public void onFinish() {
				onCountdownFinish();
			}
		}.start();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every return to the foreground, so the GIF animates again after the detail
		// screen or share chooser closes, while isPaused keeps the timer stopped.
		gifImageView.startAnimation();
	}

	@Override
	protected void onStop() {
		super.onStop();
		gifImageView.stopAnimation();
	}

	@Override
	public void onBackPressed() {

		// Back never leaves directly; like the close button, it opens the confirm dialog and
		// pauses.
		new DialogCerrarRutina(this);

		// STOP GIF
		gifImageView.stopAnimation();

		isPaused = true;
	}

	/**
	 * Called from onFinish of either timer. It empties the bar, plays the whistle and voice cues
	 * when their preferences are on (both count as on when unset), then moves to Pause_23.
	 */
	private void onCountdownFinish() {

		progressBar.setProgress(0);

		if (sharedPref.getBoolean("pito", true))
			SoundPool.playWhistle(getApplicationContext());

		if (sharedPref.getBoolean("voz", true)) {
			String pause = getResources().getString(R.string.pausa);
			String next = ejercicioNext;
			ttsManager.initQueue(pause + next);
		}

		Intent i = new Intent(MainActivity22.this, Pause_23.class);
		startActivity(i);
		overridePendingTransition(0, 0);
		// Finishing removes this screen, so going back from Pause_23 does not return to it.
		finish();
	}

	//################################### ADMOB ###################################################

	private void setUpBottomBanner() {
		// Requests an ad with DEVICE_ID marked as a test device; both listener callbacks do
		// nothing.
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
		// Forwards the activity lifecycle to the banner so it pauses, resumes and is released
		// along with the screen.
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

	////////////////////////////////////////// DIALOGOS ////////////////////////////////////////////

	private class DialogCerrarRutina {

		/**
		 * Builds and shows a new title-less dialog with a transparent background each time it is
		 * constructed; the object itself is never stored.
		 */
		private DialogCerrarRutina(Context context) {

			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Cancelable, so back or a tap outside also closes it, which leaves the exercise
			// paused just as the stay button does.
			dialog.setCancelable(true);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

			final ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
			final Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
			final Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

			// Configurar un listener para capturar la pulsacion del boton cerrar
			buttonCerrar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			buttonSalir.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Setting isCanceled stops any timer that is still running before the routine
					// screen opens and this screen finishes.
					isCanceled = true;
					startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno12.class));
					dialog.dismiss();
					finish();
				}
			});

			buttonContinuar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			// Mostrar el dialogo
			dialog.show();
		}
	}
}
