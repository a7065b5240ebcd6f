/*
 * A single timed exercise screen in a workout sequence. It shows the exercise name and an animated
 * GIF, then counts down 35 seconds, updating a text timer and a progress bar every 100 ms. When
 * time runs out, or the user skips with the arrow buttons, it may play a whistle and speak a cue,
 * then opens a pause screen and finishes. The countdown callbacks and the click handlers share the
 * isPaused, isCanceled and timeRemaining fields: pausing stops the running timer, and resuming
 * starts a new one from the saved remaining time.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.Clase9ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.DialogInfoClase9Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity15 extends AppCompatActivity {

	public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
	// progress bar
	private ProgressBar progressBar;
	/**
	 * Length of the exercise in seconds. It scales both the first timer's length and the progress
	 * calculation, so changing it changes both.
	 */
	private int duration;
	private TextView textView;
	private SharedPreferences sharedPref;
	private TTSManager ttsManager = null;
	/**
	 * Checked on every tick. When it is true, the running timer cancels itself on its next tick
	 * while timeRemaining keeps the last shown value.
	 */
	private boolean isPaused = false;
	/**
	 * Set when the screen is leaving, so any timer still ticking cancels instead of updating
	 * views.
	 */
	private boolean isCanceled = false;
	/**
	 * Milliseconds left as of the last live tick. It stays 0 until the first tick runs.
	 */
	private long timeRemaining = 0;
	private CountDownTimer countDownTimer;
	/**
	 * Per-exercise text and asset names, filled in onCreate. ejercicioNext names the following
	 * exercise, so the spoken cue can announce it before the next pause screen opens.
	 */
	String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo,ejercicioNext;

	// create gif image view object
	private GifImageView gifImageView;
	private AdView mBottomBanner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

		// These values define which exercise this screen shows. The GIF name must match a file in
		// the assets folder.
		ejercicioName = getResources().getString(R.string.barra_m6_1);
		ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_1);
		ejercicioGif = "barra_m6_1.gif";
		ejercicioVideo = "sZkBV9rtU_k";
		ejercicioNext = getResources().getString(R.string.barra_m6_7);


		ImageView image = (ImageView) findViewById(R.id.image);
		image.setImageResource(R.drawable.clases_b_09);

		TextView title = (TextView) findViewById(R.id.titulo);
		title.setText(ejercicioName);

		//Gif
		gifImageView = (GifImageView) findViewById(R.id.gifImageView);

		// The GIF is read from assets as raw bytes. If the file can't be read, the exception is
		// swallowed and the screen carries on without an animation.
		try {
			InputStream inputStream = getAssets().open(ejercicioGif);
			byte[] bytes = IOUtils.toByteArray(inputStream);
			gifImageView.setBytes(bytes);
			gifImageView.startAnimation();
		} catch (IOException ex) {
		}

		//Informacion de Ejercicio
		String titulo = ejercicioName;
		String desc = ejercicioDesc;
		String gif = ejercicioGif;
		String video = ejercicioVideo;

		ImageView imageEjercicio = (ImageView) findViewById(R.id.ejer15);
		imageEjercicio.setImageResource(R.drawable.ic_tool_8);

		//Descripción del ejercicio
		LinearLayout info = (LinearLayout) findViewById(R.id.info);
		// Opening the details screen stops the animation and pauses the countdown. Coming back
		// does not restart it; the user must press continue.
		info.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				gifImageView.stopAnimation();
				isPaused = true;

				Intent intent = new Intent(MainActivity15.this, DetailActivityClases.class);
				intent.putExtra("titulo", titulo);
				intent.putExtra("desc", desc);
				intent.putExtra("gif", gif);
				intent.putExtra("video", video);
				startActivity(intent);
			}
		});

		sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		// 35 seconds. The 35000 ms timer and the progress divisor of 350 both come from this
		// value.
		duration = Integer.parseInt("35");

		//Informacion de Entreno
		ImageView informacion = (ImageView) findViewById(R.id.buttonInfoClases);
		informacion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gifImageView.stopAnimation();
				isPaused = true;

				new DialogInfoClase9Entreno8(MainActivity15.this);
			}

		});

		//Definir ID
		mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

		//Definir anuncios
		setUpBottomBanner();

		ImageView continuar = (ImageView) findViewById(R.id.continuar);
		continuar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gifImageView.startAnimation();
				isPaused = false;
				isCanceled = false;
				// Takes the remaining time as it was when the button was pressed, so the new timer
				// resumes where the paused one stopped.
				long timeRemaining = MainActivity15.this.timeRemaining;
				// resume the countdown from the remaining time
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				// The earlier timer is cancelled first, so only one timer at a time updates the
				// views and timeRemaining.
				countDownTimer = new CountDownTimer(timeRemaining, 100) {
					public void onTick(long millisUntilFinished) {


						// Pausing does not stop the timer right away. The next tick, at most 100
						// ms later, sees the flag and cancels.
						if (isPaused || isCanceled) {
							cancel();
						} else {
							// display the current countdown value on the TextView
							textView.setText(String.valueOf(millisUntilFinished / 1000));
							// decrement the progress of the progress bar
							int i = (int) ((millisUntilFinished) / (duration * 10));
							// millis / (duration * 10) gives percent left. For 35 s, 17500 / 350 =
							// 50, so the bar runs from 100 down to 0.
							progressBar.setProgress(i);
							MainActivity15.this.timeRemaining = millisUntilFinished;
						}

					}

					public void onFinish() {
						// start the finish activity when the timer is finished
						onCountdownFinish();
					}
				}.start();
				// Voice cues are on unless the "voz" preference is false. ttsManager is created at
				// the end of onCreate, before any click can reach this code.
				if (sharedPref.getBoolean("voz", true)) {
					String speakString = getResources().getString(R.string.sn_weiter);
					ttsManager.initQueue(speakString);
				}
			}

		});
		ImageView pausa = (ImageView) findViewById(R.id.pausa);
		pausa.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gifImageView.stopAnimation();

				if (sharedPref.getBoolean("voz", true)) {
					String speakString = getResources().getString(R.string.sn_pause);
					ttsManager.initQueue(speakString);
				}

				// Only the flag is set here. The timer stops itself on its next tick, and
				// timeRemaining keeps the value to resume from.
				isPaused = true;

			}
		});


		//Izquierda
		ImageView left9 = (ImageView) findViewById(R.id.left);
		left9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both flags are set so the current timer stops updating before the activity
				// finishes.
				isPaused = true;
				isCanceled = true;
				if (sharedPref.getBoolean("voz", true)) {
					String speakString = getResources().getString(R.string.pausa);
					String speakString2 = ejercicioName;
					ttsManager.initQueue(speakString + speakString2);
				}

				// The left arrow goes back to the pause screen before this exercise. No transition
				// animation is used, and this screen is closed.
				Intent back9 = new Intent(MainActivity15.this, Pause_15.class);
				startActivity(back9);
				overridePendingTransition(0, 0);
				finish();
			}
		});

		//Derecha

		ImageView right = (ImageView) findViewById(R.id.right);
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isPaused = true;
				isCanceled = true;

				if (sharedPref.getBoolean("voz", true)) {
					String speakString = getResources().getString(R.string.pausa);
					String speakString2 = ejercicioNext;
					ttsManager.initQueue(speakString + speakString2);
				}

				// The right arrow skips ahead to the same pause screen that the timer's own finish
				// opens.
				Intent next = new Intent(MainActivity15.this, Pause_16.class);
				startActivity(next);
				overridePendingTransition(0, 0);
				finish();
			}
		});


		//Cerrar rutina
		ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
		buttonClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new DialogCerrarRutina(MainActivity15.this);
				gifImageView.stopAnimation();
				isPaused = true;
			}
		});

		//Compartir redes sociales
		ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
		buttonShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				gifImageView.stopAnimation();
				isPaused = true;

				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("text/plain");
				String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
				i.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
				startActivity(Intent.createChooser(i, "Share with"));
			}
		});

// progress bar
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// The bar is turned 180 degrees, so as progress falls from 100 to 0 it empties from the
		// other side.
		progressBar.setRotation(180);
// countdown text view
		textView = (TextView) findViewById(R.id.timer);
		ttsManager = new TTSManager();
		ttsManager.init(this);
		// 35 * 1000 = 35000 ms. Ticks come every 100 ms, and each one sets the text to whole
		// seconds left, rounded down.
		long durationInMillis = duration * 1000;
// create countdown timer

		countDownTimer = new CountDownTimer(durationInMillis, 100) {
			public void onTick(long millisUntilFinished) {
				if (isPaused || isCanceled) {
					cancel();
				} else {
					// display the current countdown value on the TextView

					textView.setText(String.valueOf(millisUntilFinished / 1000));
					// decrement the progress of the progress bar
					int i = (int) ((millisUntilFinished) / (duration * 10));
					progressBar.setProgress(i);
					timeRemaining = millisUntilFinished;

				}
			}

			public void onFinish() {
				// start the finish activity when the timer is finished
				onCountdownFinish();
			}
		}.start();
	}

	/**
	 * The GIF only plays while the activity is visible. onStop stops it again.
	 */
	protected void onStart() {
		super.onStart();
		gifImageView.startAnimation();
	}

	protected void onStop() {
		super.onStop();
		gifImageView.stopAnimation();
	}

	/**
	 * Back does not leave straight away. It shows the close-routine dialog and pauses the
	 * countdown.
	 */
	public void onBackPressed() {
		new DialogCerrarRutina(MainActivity15.this);
		gifImageView.stopAnimation();
		isPaused = true;
	}

	/**
	 * Builds and shows the dialog as soon as it is constructed, so creating an instance is enough.
	 * Closing it or pressing continue only dismisses it; the countdown stays paused until the
	 * continue button on the screen is pressed.
	 */
	private class DialogCerrarRutina {
		private DialogCerrarRutina(Context context) {
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

			ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
			Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
			Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

			buttonCerrar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			buttonSalir.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Setting isCanceled makes any timer still running cancel on its next tick, so
					// it cannot reach onFinish after the user has left for the workout screen.
					isCanceled = true;
					startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno8.class));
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

			dialog.show();
		}
	}


	/**
	 * Runs when the countdown ends. It zeroes the bar, may play the whistle ("pito") and speak the
	 * next exercise ("voz"); both are on by default. It then replaces this screen with the next
	 * pause screen.
	 */
	private void onCountdownFinish() {
		progressBar.setProgress(0);
		if (sharedPref.getBoolean("pito", true)) {
			SoundPool.playWhistle(getApplicationContext());
		}

		if (sharedPref.getBoolean("voz", true)) {
			String speakString = getResources().getString(R.string.pausa);
			String speakString2 = ejercicioNext;
			ttsManager.initQueue(speakString + speakString2);
		}

		startActivity(new Intent(MainActivity15.this, Pause_16.class));
		overridePendingTransition(0, 0);
		finish();
	}

	/**
	 * Loads the bottom banner ad, with a fixed device ID marked as a test device. The listener
	 * callbacks are empty.
	 */
	private void setUpBottomBanner() {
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


	/**
	 * The banner's pause, resume and destroy follow the activity lifecycle. The null checks cover
	 * lifecycle calls that happen before the banner is looked up.
	 */
	public void onResume() {
		super.onResume();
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
