/*
 * Runs one timed barbell exercise screen: it loads the exercise's GIF from assets, starts a
 * 35-second countdown that drives a timer label and a progress bar, and speaks cues through
 * TTSManager when the "voz" preference is on. The shared flags isPaused and isCanceled are how the
 * buttons stop the running timer, because each tick checks them and cancels itself. The continue
 * button rebuilds the timer from the last saved timeRemaining. Leaving goes to Pause_23 (left
 * button) or to Pause_24 (right button or the countdown ending), or back to
 * Clase13ActivityEntreno17 through the close dialog; each of these finishes this activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.Clase13ActivityEntreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.DialogInfoClase13Entreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity23  extends AppCompatActivity {
	/**
	 * Exercise data set once in onCreate and read by the info screen, the spoken cues and
	 * onCountdownFinish.
	 */
	String ejercicioName;
	String ejercicioDesc;
	String ejercicioGif;
	String ejercicioVideo;
	String ejercicioNext;
	private SharedPreferences sharedPref;
	private TTSManager ttsManager = null;
	private ProgressBar progressBar;
	private TextView textView;
	/**
	 * Countdown length in seconds; it also scales the progress calculation in both onTick bodies.
	 */
	private int duration;
	/**
	 * Set by the buttons and read on every tick: either flag being true makes the running timer
	 * cancel itself on its next tick.
	 */
	private boolean isPaused = false;
	private boolean isCanceled = false;
	/**
	 * Milliseconds left as of the last tick that ran, so the continue button can resume from that
	 * point.
	 */
	private long timeRemaining = 0;
	private CountDownTimer countDownTimer;
	private AdView mBottomBanner;
	public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

		this.ejercicioName = getResources().getString(R.string.barra_m6_8);
		this.ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_8);
		this.ejercicioGif = "barra_m6_8.gif";
		this.ejercicioVideo = "w8tq3-9aLWc";
		this.ejercicioNext = getResources().getString(R.string.barra_m6_8);
		((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_13);
		((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

		// The field is declared further down the class, but this assignment happens before any
		// lifecycle method or listener reads it.
		gifImageView = (GifImageView) findViewById(R.id.gifImageView);

		try {
			InputStream inputStream = getAssets().open(ejercicioGif);
			byte[] bytes = IOUtils.toByteArray(inputStream);
			gifImageView.setBytes(bytes);
			gifImageView.startAnimation();
		} catch (IOException ex) {

		}

		// Final copies so the anonymous info listener below can capture the exercise data.
		final String titulo = ejercicioName;
		final String desc =	ejercicioDesc;
		final String gif =	ejercicioGif;
		final String video = ejercicioVideo;

		((ImageView) findViewById(R.id.ejer23)).setImageResource(R.drawable.ic_tool_8);

		((LinearLayout) findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops the animation and flags a pause, so the countdown halts while the detail
				// screen is open.
				gifImageView.stopAnimation();
				isPaused = true;
				Intent intento = new Intent(MainActivity23.this, DetailActivityClases.class);
				intento.putExtra("titulo", titulo);
				intento.putExtra("desc", desc);
				intento.putExtra("gif", gif);
				intento.putExtra("video", video);
				startActivity(intento);
			}
		});



		sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

		duration = Integer.parseInt("35");

		((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pause is flagged before the info dialog is built, so the countdown stops
				// behind it.
				gifImageView.stopAnimation();
				isPaused = true;
				DialogInfoClase13Entreno17 dialogInfo = new DialogInfoClase13Entreno17(MainActivity23.this);
				}
		});

		mBottomBanner = ((AdView) findViewById(R.id.av_bottom_banner));
		setUpBottomBanner();

		((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gifImageView.startAnimation();
				isPaused = false;
				isCanceled = false;
				// Each continue press discards any existing timer and starts a fresh one for
				// whatever time was left at the last tick.
				long tempTimeRemaining = timeRemaining;

				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				countDownTimer = new CountDownTimer(tempTimeRemaining, 100) {
					@Override
					public void onTick(long millisUntilFinished) {
						if (isPaused || isCanceled) {
							cancel();
						} else {
							textView.setText(String.valueOf(millisUntilFinished / 1000));
							// With duration 35 the divisor is 350, so 35000 ms gives 100 and 17500
							// ms gives 50.
							final int i = (int) ((millisUntilFinished) / (duration * 10)) ;
							progressBar.setProgress(i);
							timeRemaining = millisUntilFinished;
						}
					}

					@Override
					public void onFinish() {
						onCountdownFinish();
					}
				}.start();

				// The "voz" preference defaults to true, so spoken cues play unless the user has
				// turned them off.
				if (sharedPref.getBoolean("voz", true)) {
					String textProgreso =getResources().getString(R.string.sn_weiter);
					ttsManager.initQueue(textProgreso);
				}
			}
		});

		((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gifImageView.stopAnimation();
				if (sharedPref.getBoolean("voz", true)) {
					String textEjercicio = getResources().getString(R.string.sn_pause);
					ttsManager.initQueue(textEjercicio);
				}
				// Only the flag is set here; the timer cancels itself on its next 100 ms tick, and
				// timeRemaining keeps the value from the last tick.
				isPaused = true;
			}
		});

		((ImageView) findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting both flags stops the old timer even though this activity finishes right
				// after.
				isPaused = true;
				isCanceled = true;

				if (sharedPref.getBoolean("voz", true)) {
					String textEjercicio = getResources().getString(R.string.pausa);
					String ejercicio = ejercicioName;
					ttsManager.initQueue(textEjercicio + ejercicio);
				}

				Intent i = new Intent(MainActivity23.this, Pause_23.class);
				startActivity(i);
				overridePendingTransition(0, 0);
				finish();
			}
		});

		((ImageView) findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same as the left button, but it announces ejercicioNext and opens Pause_24,
				// which is also where the countdown ends up when it runs out.
				isPaused = true;
				isCanceled = true;

				if (sharedPref.getBoolean("voz", true)) {
					String textEjercicio = getResources().getString(R.string.pausa);
					String ejercicio = ejercicioNext;
					ttsManager.initQueue(textEjercicio + ejercicio);
				}

				Intent i = new Intent(MainActivity23.this, Pause_24.class);
				startActivity(i);
				overridePendingTransition(0, 0);
				finish();
			}
		});

		((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Building the dialog object is what shows the dialog; pausing makes the countdown
				// wait while the dialog is up.
				DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity23.this);
				gifImageView.stopAnimation();
				isPaused = true;
			}
		});

		((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gifImageView.stopAnimation();
				isPaused = true;
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
				shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
				startActivity(Intent.createChooser(shareIntent, "Share with"));
			}
		});

		progressBar = ((ProgressBar) findViewById(R.id.progressBar));
		// The rotation mirrors the bar, so the fill is drawn from the opposite end as it drains.
		progressBar.setRotation(180);
		textView = (TextView)findViewById(R.id.timer);
		ttsManager = new TTSManager();
		ttsManager.init(this);

		// 35 s × 1000 = 35000 ms, ticked every 100 ms.
		long millisInFuture = (duration * 1000);
		long countDownInterval = 100;

		countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
			@Override
			public void onTick(long millisUntilFinished) {
				if (isPaused || isCanceled) {
					cancel();
				} else {
					textView.setText(String.valueOf(millisUntilFinished / 1000));
					// remaining time as a percentage of the full duration
					final int i = (int) ((millisUntilFinished) / (duration * 10)) ;
					progressBar.setProgress(i);
					timeRemaining = millisUntilFinished;
				}
			}

			@Override
			public void onFinish() {
				onCountdownFinish();
			}
		}.start();
	}


	private GifImageView gifImageView;

	@Override
	protected void onStart() {
		super.onStart();
		// The animation restarts whenever the activity becomes visible, whether or not the
		// countdown is paused.
		gifImageView.startAnimation();
	}

	@Override
	protected void onStop() {
		super.onStop();
		gifImageView.stopAnimation();
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the back button opens the close dialog instead of finishing the
		// activity.
		DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(this);
		gifImageView.stopAnimation();
		isPaused = true;
	}



	private void onCountdownFinish() {
		// Clears whatever progress the last tick left on the bar before moving on.
		progressBar.setProgress(0);
		// The whistle plays unless the "pito" preference is false.
		if (sharedPref.getBoolean("pito", true)) {
			SoundPool.playWhistle(getApplicationContext());
		}

		if (sharedPref.getBoolean("voz", true)) {
			String textEjercicio = getResources().getString(R.string.pausa);
			String ejercicio = ejercicioNext;
			ttsManager.initQueue(textEjercicio + ejercicio);
		}

		// The countdown running out leads to the same screen as the right button.
		Intent i = new Intent(MainActivity23.this, Pause_24.class);
		startActivity(i);
		overridePendingTransition(0, 0);
		finish();
	}

	private void setUpBottomBanner() {
		// The request is tagged with DEVICE_ID as a test device before it is loaded into the
		// banner.
		final AdRequest adRequest = new AdRequest.Builder()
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
		// The null check covers lifecycle calls that might run before onCreate has found the
		// banner.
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
	/**
	 * Shows the close dialog from its constructor; callers do not keep the instance.
	 */
	private class DialogCerrarRutina {
		private DialogCerrarRutina(Context context) {
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Dismissing the dialog in any way leaves isPaused true, so the countdown only
			// restarts when the continue button is pressed.
			dialog.setCancelable(true);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
			ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);

			final Button buttonSalir = (Button)dialog.findViewById(R.id.buttonSalir);
			final Button buttonContinuar = (Button)dialog.findViewById(R.id.buttonContinuar);

			buttonCerrar.setOnClickListener(new View.OnClickListener() {
				@Override

				public void onClick(View v) { dialog.dismiss(); }});

			buttonSalir.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					// The flag stops any running timer, so it cannot fire onCountdownFinish after
					// the user has left for the routine screen.
					isCanceled = true;
					startActivity(new Intent(getApplicationContext(),Clase13ActivityEntreno17.class));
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

	}}
