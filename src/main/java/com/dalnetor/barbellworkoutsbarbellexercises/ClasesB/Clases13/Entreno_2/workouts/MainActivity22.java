/*
 * Runs one timed exercise screen. It shows the exercise name and an animated GIF loaded from
 * assets, and counts down 35 seconds on a text view and a reversed progress bar. When the
 * countdown ends, or the user taps the right arrow, it whistles and speaks (if the preferences
 * allow) and moves to Pause_23. The left arrow moves to Pause_22 instead. Pausing and resuming
 * rely on the shared isPaused, isCanceled and timeRemaining fields: each tick checks the flags and
 * records the time left, and Play builds a fresh timer from that value.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.Clase13ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.DialogInfoClase13Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity22 extends AppCompatActivity {
	private GifImageView gifImageView;
	String ejercicioName,ejercicioDesc,ejercicioGif,ejercicioVideo,ejercicioNext;
	private ProgressBar progressBar;
	private TextView textView;
	private int duration;
	private AdView mBottomBanner;
	public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
	private SharedPreferences sharedPref;
	private TTSManager ttsManager = null;
	/**
	 * When true, the next tick (within 100 ms) cancels the running timer; it is set by pause,
	 * info, detail, share, close and back, and cleared only by Play.
	 */
	private boolean isPaused = false;
	/**
	 * When true, the next tick cancels the running timer; it is set just before leaving this
	 * screen and cleared again by Play.
	 */
	private boolean isCanceled = false;
	/**
	 * Milliseconds left at the last tick that ran unpaused; Play restarts the countdown from this
	 * value.
	 */
	private long timeRemaining = 0;
	/**
	 * Holds the one active timer, so Play can cancel it before replacing it.
	 */
	private CountDownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

		ejercicioName = getResources().getString(R.string.barra_m3_25);
		ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_25);
		ejercicioGif = "barra_m3_25.gif";
		ejercicioVideo = "iRocVAoL8Ho";
		ejercicioNext = getResources().getString(R.string.barra_m3_25);

		ImageView ImageClase = (ImageView) findViewById(R.id.image);
		ImageClase.setImageResource(R.drawable.clases_b_13);
		TextView textViewTitle = (TextView) findViewById(R.id.titulo);
		textViewTitle.setText(ejercicioName);

		gifImageView = (GifImageView) findViewById(R.id.gifImageView);
		try {
			// Reads the whole GIF asset into memory; if the asset cannot be opened, the view is
			// simply left without an animation.
			byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
			gifImageView.setBytes(bytes);
			gifImageView.startAnimation();
		} catch (IOException ignored) {}

		// The listeners below capture these final copies of the exercise details to pass as extras
		// to the detail screen.
		final String titulo = ejercicioName;
		final String desc = ejercicioDesc;
		final String gif = ejercicioGif;
		final String video = ejercicioVideo;

		ImageView ImageInfo = (ImageView) findViewById(R.id.ejer22);
		ImageInfo.setImageResource(R.drawable.ic_tool_8);

		LinearLayout linearInfo = (LinearLayout) findViewById(R.id.info);
		linearInfo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Opening the details also pauses the countdown; the user must tap Play to resume
				// after coming back.
				gifImageView.stopAnimation();
				isPaused = true;
				Intent detailIntent = new Intent(MainActivity22.this, DetailActivityClases.class);
				detailIntent.putExtra("titulo", titulo);
				detailIntent.putExtra("desc", desc);
				detailIntent.putExtra("gif", gif);
				detailIntent.putExtra("video", video);
				startActivity(detailIntent);
			}
		});

		sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		// Exercise length in seconds; the first timer uses 35000 ms, and the progress formula
		// divides by duration * 10.
		duration = Integer.parseInt("35");
		ImageView infoButton = (ImageView) findViewById(R.id.buttonInfoClases);
		infoButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				gifImageView.stopAnimation();
				isPaused = true;
				new DialogInfoClase13Entreno2(MainActivity22.this);
			}
		});

		mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
		setUpBottomBanner();

		ImageView imagePlay = (ImageView) findViewById(R.id.continuar);
		imagePlay.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View view) {
				gifImageView.startAnimation();
				isPaused = false;
				isCanceled = false;

				// Resumes from the time saved by the last unpaused tick rather than from the full
				// duration.
				long durationMillis = timeRemaining;
				if (countDownTimer != null) {
					// Cancels any earlier timer so that only one timer updates the views and
					// timeRemaining.
					countDownTimer.cancel();
				}
				countDownTimer = new CountDownTimer(durationMillis, 100) {
					@Override
					public void onTick(long millisUntilFinished) {
						if (isPaused || isCanceled) {
							cancel();
						} else {
							textView.setText(String.valueOf(millisUntilFinished / 1000));
							// Same percentage as in the first timer, for example 17500 ms / 350 =
							// 50.
							int progressTime = (int) (millisUntilFinished / (duration * 10));
							progressBar.setProgress(progressTime);
							timeRemaining = millisUntilFinished;
						}
					}

					@Override
					public void onFinish() {
						onCountdownFinish();
					}
				};
				countDownTimer.start();

				// The "voz" preference defaults to true, so speech is on unless the user has
				// turned it off.
				if(sharedPref.getBoolean("voz",true)){
					String text = getResources().getString(R.string.sn_weiter);
					ttsManager.initQueue(text);
				}
			}
		});

		ImageView imagePause = (ImageView) findViewById(R.id.pausa);
		imagePause.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				gifImageView.stopAnimation();
				if(sharedPref.getBoolean("voz",true)){
					String text = getResources().getString(R.string.sn_pause);
					ttsManager.initQueue(text);
				}
				// The flag is checked on the next tick, which cancels the timer; timeRemaining
				// keeps the last recorded value for Play.
				isPaused = true;
			}
		});

		ImageView imageView22 = (ImageView) findViewById(R.id.left);
		imageView22.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Setting both flags stops the running timer's next tick from touching views after
				// this activity finishes.
				isPaused = true;
				isCanceled = true;
				if(sharedPref.getBoolean("voz",true)){
					String textResId = getResources().getString(R.string.pausa);
					String text = ejercicioName;
					ttsManager.initQueue(textResId + text);
				}
				Intent PauseIntent22 = new Intent(MainActivity22.this, Pause_22.class);
				startActivity(PauseIntent22);
				// Passing zero for both animations switches screens without a transition.
				overridePendingTransition(0, 0);
				// Finishing removes this screen from the back stack, so Back on the pause screen
				// does not return here.
				finish();
			}
		});

		ImageView imageView23 = (ImageView) findViewById(R.id.right);
		imageView23.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				isPaused = true;
				isCanceled = true;
				if(sharedPref.getBoolean("voz",true)){
					String textResId = getResources().getString(R.string.pausa);
					String text = ejercicioNext;
					ttsManager.initQueue(textResId + text);
				}
				Intent PauseIntent23 = new Intent(MainActivity22.this, Pause_23.class);
				startActivity(PauseIntent23);
				overridePendingTransition(0, 0);
				finish();
			}
		});

		ImageView backButton = (ImageView) findViewById(R.id.buttonClose);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The dialog opens and the countdown pauses; only Exit in the dialog leaves the
				// screen.
				new DialogCerrarRutina(MainActivity22.this);
				gifImageView.stopAnimation();
				isPaused = true;
			}
		});

		ImageView shareButton = (ImageView) findViewById(R.id.buttonShare);
		shareButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				gifImageView.stopAnimation();
				isPaused = true;
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
				startActivity(Intent.createChooser(shareIntent, "Share with"));
			}
		});

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// Rotating by 180 degrees makes the bar shrink from the opposite side as progress falls.
		progressBar.setRotation(180);
		textView = (TextView) findViewById(R.id.timer);

		// The speech manager is created here, before any countdown starts, because onFinish speaks
		// through it.
		ttsManager = new TTSManager();
		ttsManager.init(this);

		// The views used by onTick (textView, progressBar) are assigned above this point, so the
		// first tick can update them.
		long durationMillis = (long) (duration * 1000);
		countDownTimer = new CountDownTimer(durationMillis, 100) {
			@Override
			public void onTick(long millisUntilFinished) {
				if (isPaused || isCanceled) {
					cancel();
				} else {
                    // Integer division shows whole seconds, for example 34999 ms displays as 34.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
					// remaining time as a percentage of the full duration
					int progressTime = (int) (millisUntilFinished / (duration * 10));
					progressBar.setProgress(progressTime);
					timeRemaining = millisUntilFinished;
				}
			}
			@Override
			public void onFinish() {
				onCountdownFinish();
			}
		};
		countDownTimer.start();
	}


	@Override
	protected void onStart() {
		super.onStart();
		// Restarts only the animation; the countdown stays stopped until Play is tapped if
		// isPaused was set.
		gifImageView.startAnimation();
	}

	@Override
	protected void onStop() {
		super.onStop();
		gifImageView.stopAnimation();
	}

	@Override
	public void onBackPressed() {
		// Back shows the confirm dialog and pauses, instead of leaving the screen immediately.
		new DialogCerrarRutina(MainActivity22.this);
		gifImageView.stopAnimation();
		isPaused = true;
	}

	/**
	 * Called when a timer reaches zero without being cancelled; it ends the exercise and moves on.
	 */
	private void onCountdownFinish() {
		// Clears the bar, since the last tick may have left a small non-zero value.
		progressBar.setProgress(0);
		// The "pito" preference defaults to true, so the whistle plays unless the user has
		// disabled it.
		if (sharedPref.getBoolean("pito", true)) {
			SoundPool.playWhistle(getApplicationContext());
		}
		if(sharedPref.getBoolean("voz",true)){
			String textResId = getResources().getString(R.string.pausa);
			String text = ejercicioNext;
			ttsManager.initQueue(textResId + text);
		}
		// Moves to Pause_23 and finishes, in the same way as the right arrow.
		Intent nextIntent = new Intent(MainActivity22.this, Pause_23.class);
		startActivity(nextIntent);
		overridePendingTransition(0, 0);
		finish();
	}

	private void setUpBottomBanner() {
		// Registers DEVICE_ID as a test device for this ad request before loading the banner.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
		mBottomBanner.loadAd(adRequest);
		mBottomBanner.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
			}
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
			}
		});
	}

	/**
	 * Builds and shows the exit confirmation dialog as soon as it is constructed; callers discard
	 * the instance.
	 */
	private class DialogCerrarRutina {
		private DialogCerrarRutina(Context context) {

			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Cancelable, so tapping outside or pressing Back closes the dialog just as Continue
			// does; the countdown stays paused in every such case.
			dialog.setCancelable(true);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

			ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
			Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
			Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

			buttonCerrar.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			buttonSalir.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Cancels the timer on its next tick so it cannot call onCountdownFinish and
					// open Pause_23 after the user has chosen to exit.
					isCanceled=true;
					// Returns to the workout's Clase13ActivityEntreno2 screen and finishes this
					// activity.
					Intent nextIntent = new Intent(getApplicationContext(), Clase13ActivityEntreno2.class);
					startActivity(nextIntent);
					dialog.dismiss();
					finish();
				}
			});
			// Continue only dismisses the dialog; isPaused stays true, so the user must still tap
			// Play to resume.
			buttonContinuar.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

	@Override
	public void onResume() { //Called after onRestart() or onPause()
		super.onResume();
		// Each lifecycle call on the banner is guarded in case it was never found in the layout.
		if (mBottomBanner != null) {
			mBottomBanner.resume();
		}
	}

	@Override
	public void onPause() { //Called when another other Activity comes into focus
		super.onPause();
		if (mBottomBanner != null) {
			mBottomBanner.pause();
		}
	}

	@Override
	public void onDestroy() { //Called before the activity is destroyed by the system(due to low memory) or called upon finish()
		super.onDestroy();
		if (mBottomBanner != null) {
			mBottomBanner.destroy();
		}
	}
}
