/*
 * Runs one timed exercise screen in a workout sequence: it shows the exercise name and animated
 * GIF, counts down with a progress bar and spoken or whistle cues, then moves to the next pause
 * screen. One CountDownTimer drives the flow, and the button listeners share the isPaused,
 * isCanceled and timeRemaining fields with it. Pausing only sets a flag, and the running timer
 * cancels itself on its next tick. Resuming builds a new timer from the last remaining time. A
 * finished countdown, the right arrow, the left arrow and the exit dialog each start another
 * activity and finish this one.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.Clase5ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity16 extends AppCompatActivity {

	/**
	 * Exercise length in seconds, set once in onCreate; it sets the first timer's length and is
	 * the divisor that turns remaining milliseconds into a 0–100 progress value.
	 */
	private int duration;

	private TextView textView;
	private ProgressBar progressBar;
	private SharedPreferences sharedPref;

	private TTSManager ttsManager = null;

	/**
	 * Both flags are checked by every onTick; either one being true makes the running timer cancel
	 * itself instead of updating the UI.
	 */
	private boolean isPaused = false;
	private boolean isCanceled = false;
	/**
	 * Milliseconds left at the last tick that ran while not paused; it stays 0 until the first
	 * tick and is the starting length for a resumed timer.
	 */
	private long timeRemaining = 0;
	private CountDownTimer countDownTimer;

	private AdView mBottomBanner;

	public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

	private GifImageView gifImageView; // GIF

	String ejercicioName;
	String ejercicioDesc;
	String ejercicioGif;
	String ejercicioVideo;

	/**
	 * Spoken after the pause cue when the countdown finishes or the right arrow is pressed, since
	 * both lead to Pause_17.
	 */
	String ejercicioNext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_clase_ejercicio_superset);

		ejercicioName = getResources().getString(R.string.barra_m8_1);
		ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_1);
		ejercicioGif = "barra_m8_1.gif";
		ejercicioVideo = "EM6dZSEsgFk";

		ejercicioNext = getResources().getString(R.string.barra_m8_4);

		final ImageView mImage = findViewById(R.id.image);
		mImage.setImageResource(R.drawable.clases_b_05);

		final TextView mTitulo = findViewById(R.id.titulo);
		mTitulo.setText(ejercicioName);

		gifImageView = findViewById(R.id.gifImageView);

		// If the asset can't be read, the exception is ignored and the GIF view simply stays
		// empty; the timer and buttons still work.
		try {   // Coger Asset y crear GIF
			byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
			gifImageView.setBytes(bytes);
			gifImageView.startAnimation();
		} catch (IOException ignored) {
		}
		// Final copies so the anonymous info listener can capture them and put them into the
		// Intent extras.
		final String titulo = ejercicioName;
		final String desc = ejercicioDesc;
		final String gif = ejercicioGif;
		final String video = ejercicioVideo;

		final ImageView mImage0 = findViewById(R.id.ejer16);
		mImage0.setImageResource(R.drawable.ic_tool_8);

		final LinearLayout mInfo = findViewById(R.id.info);
		mInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gifImageView.stopAnimation();
				// Pausing here stops the countdown at its next tick, so on return the user must
				// press start to resume from timeRemaining.
				isPaused = true;

				Intent intent = new Intent(MainActivity16.this, DetailActivityClases.class);
				intent.putExtra("titulo", titulo);
				intent.putExtra("desc", desc);
				intent.putExtra("gif", gif);
				intent.putExtra("video", video);
				startActivity(intent);
			}
		});

		// Preferences are read at click and finish time, not cached, so toggling "voz" or "pito"
		// elsewhere takes effect on the next cue.
		sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

		// Duration
		duration = Integer.parseInt("35");

		final ImageView mInfoDialog = findViewById(R.id.buttonInfoClases);
		mInfoDialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gifImageView.stopAnimation();
				isPaused = true;

				new DialogInfoSuperSet(MainActivity16.this);
			}
		});

		mBottomBanner = findViewById(R.id.av_bottom_banner);
		setUpBottomBanner();

		final ImageView mStart = findViewById(R.id.continuar);
		mStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gifImageView.startAnimation();
				isPaused = false;
				isCanceled = false;

				// Resume path: the old timer is cancelled first so two timers never tick into the
				// same views, and the new one runs only for the time that was left.
				long finalTime = timeRemaining;
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				countDownTimer = new CountDownTimer(finalTime, 100) {
					public void onTick(long millisUntilFinished) {
						if (!isPaused && !isCanceled) {
							textView.setText("" + millisUntilFinished / 1000);
							// Maps remaining milliseconds to percent, e.g. with duration 35 the
							// divisor is 350, so 35000 ms gives 100 and 17500 ms gives 50.
							int progress = (int) (millisUntilFinished / (duration * 10));
							progressBar.setProgress(progress);
							//in milli seconds
							timeRemaining = millisUntilFinished;
						} else {
							cancel();
						}
					}

					public void onFinish() {
						onCountdownFinish();
					}
				}.start();

				// Voice cues default to on when the "voz" key has never been saved.
				if (sharedPref.getBoolean("voz", true)) {
					String ready = getResources().getString(R.string.sn_weiter);
					ttsManager.initQueue(ready);
				}
			}
		});

		final ImageView mPause = findViewById(R.id.pausa);
		mPause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only the flag is set; the timer keeps its last timeRemaining because the next
				// onTick cancels before overwriting it.
				gifImageView.stopAnimation();

				if (sharedPref.getBoolean("voz", true)) {
					String rest = getResources().getString(R.string.sn_pause);
					ttsManager.initQueue(rest);
				}
				isPaused = true;
			}
		});

		// Paso anterior
		final ImageView left = findViewById(R.id.left);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// isCanceled as well as isPaused is set so the old timer stops even after this
				// activity has finished, and the pause cue names this same exercise.
				isPaused = true;
				isCanceled = true;

				if (sharedPref.getBoolean("voz", true)) {
					String ejNAme = getResources().getString(R.string.pausa);
					String nextName = ejercicioName;
					ttsManager.initQueue(ejNAme + nextName);
				}
				Intent intent = new Intent(MainActivity16.this, Pause_16.class);
				startActivity(intent);
				overridePendingTransition(0, 0);
				finish();
			}
		});

		// Siguiente Paso
		final ImageView mNext2 = findViewById(R.id.right);
		// Skipping ahead behaves like a finished countdown but without the whistle.
		mNext2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				isPaused = true;
				isCanceled = true;

				if (sharedPref.getBoolean("voz", true)) {
					String ejNAme = getResources().getString(R.string.pausa);
					String nextName = ejercicioNext;
					ttsManager.initQueue(ejNAme + nextName);
				}
				Intent intent = new Intent(MainActivity16.this, Pause_17.class);
				startActivity(intent);
				overridePendingTransition(0, 0);
				// finish() removes this screen from the back stack, and the zero transition makes
				// the switch to the pause screen instant.
				finish();
			}
		});

		final ImageView mClose = findViewById(R.id.buttonClose);
		mClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new DialogCerrarRutina(MainActivity16.this);
				gifImageView.stopAnimation();
				isPaused = true;
			}
		});

		final ImageView mShare = findViewById(R.id.buttonShare);
		mShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gifImageView.stopAnimation();
				isPaused = true;
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				String share = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
				sendIntent.putExtra(Intent.EXTRA_TEXT, share);
				sendIntent.setType("text/plain");
				startActivity(Intent.createChooser(sendIntent, "Share with"));
			}
		});

		progressBar = findViewById(R.id.progressBar);
		// Rotated 180 degrees so the bar is drawn mirrored while progress falls from 100 to 0.
		progressBar.setRotation(180);
		textView = findViewById(R.id.timer);

		// Created after the listeners are set up; they read the field only when clicked, so it is
		// ready by then.
		ttsManager = new TTSManager();
		ttsManager.init(this);

		//in milli seconds
		long finalTime = duration * 1000;

		// First countdown starts as soon as the screen is created, running duration × 1000 ms
		// (35000 ms here) with a tick every 100 ms; its tick logic matches the resume timer.
		countDownTimer = new CountDownTimer(finalTime, 100) {
			public void onTick(long millisUntilFinished) {
				if (!isPaused && !isCanceled) {
					textView.setText("" + millisUntilFinished / 1000);
					int progress = (int) (millisUntilFinished / (duration * 10));
					progressBar.setProgress(progress);
					//in milli seconds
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
		// The GIF animation follows visibility: it is restarted in onStart and stopped in onStop.
		gifImageView.startAnimation();
	}

	@Override
	protected void onStop() {
		super.onStop();
		gifImageView.stopAnimation();
	}

	// Hitting the Back Button - - - - - - - - - - - -
	@Override
	public void onBackPressed() {
		// Back is intercepted: instead of leaving, it pauses the workout and asks through the exit
		// dialog.
		new DialogCerrarRutina(MainActivity16.this);
		gifImageView.stopAnimation();
		isPaused = true;
	}

	/**
	 * Called from onFinish of either timer; it resets the bar, plays the whistle if "pito" allows,
	 * and announces the next exercise before going to Pause_17.
	 */
	private void onCountdownFinish() {

		progressBar.setProgress(0);

		if (sharedPref.getBoolean("pito", true)) {
			SoundPool.playWhistle(getApplicationContext());
		}
		if (sharedPref.getBoolean("voz", true)) {
			String siguiente = getResources().getString(R.string.pausa);
			String ejNAme = ejercicioNext;
			ttsManager.initQueue(siguiente + ejNAme);
		}

		Intent intent = new Intent(MainActivity16.this, Pause_17.class);
		startActivity(intent);
		overridePendingTransition(0, 0);
		finish();
	}

	// ADMOB - - - - - - - - - - - - - - - - - - - - -
	private void setUpBottomBanner() {

		// Create an ad request. Check logcat output for the hashed device ID to
		// get test ads on a physical device, e.g.,
		// "Use AdRequest.Builder.addTestDevice("ABCDE0123") to get test ads on this device."
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

		// Start loading the ad in the background.
		mBottomBanner.loadAd(adRequest);
		// Set an AdListener
		mBottomBanner.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				// Code to be executed when an ad finishes loading.
			}

			@Override
			public void onAdClosed() {
				// Code to be executed when the ad is closed.
			}
		});

	}

	/**
	 * The banner is resumed, paused and destroyed alongside the activity; the null checks cover a
	 * layout without the banner view.
	 */
	@Override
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

	// BACK MESSAGE - - - - - - - - - - - - - - - - -
	private class DialogCerrarRutina {
		/**
		 * The constructor builds and shows the dialog at once, so creating an instance is the
		 * whole call; callers pause the workout themselves.
		 */
		private DialogCerrarRutina(Context ctx) {

			final Dialog dialog = new Dialog(ctx);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			// Transparent window background so only the custom layout's own shape is visible.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

			ImageView buttonClose = dialog.findViewById(R.id.buttonCerrar);
			buttonClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
			buttonSalir.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cancelling the timer before finishing keeps a pending tick from touching
					// views, and the level screen is started so the user lands back on the workout
					// list.
					isCanceled = true;
					Intent start = new Intent(getApplicationContext(), Clase5ActivityNivel_2.class);
					startActivity(start);
					dialog.dismiss();
					finish();
				}
			});

			Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);
			// Continue only dismisses the dialog; the countdown stays paused until the start
			// button is pressed.
			buttonContinuar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			dialog.show();
		}
	}
}
