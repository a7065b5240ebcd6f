/*
 * Runs one timed exercise screen in a workout sequence. It shows the exercise title, an animated
 * GIF read from assets, a banner ad, and a 35-second countdown that drives a text counter and a
 * progress bar. The info, pause, share and close actions set isPaused, and the running timer then
 * cancels itself on its next tick; continuar builds a new timer from timeRemaining. When the
 * countdown ends or the right arrow is tapped, the next exercise is announced and Pause_16
 * replaces this screen, while the left arrow goes to Pause_15. Spoken cues and the whistle follow
 * the "voz" and "pito" preferences, which both default to true.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.Clase13ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.DialogInfoClase13Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity15 extends AppCompatActivity {

	private GifImageView gifImageView;


	private AdView mBottomBanner;
	public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
	/**
	 * Every timer tick reads isPaused and isCanceled; if either is true, the tick cancels its own
	 * timer instead of updating the display.
	 */
	private boolean isPaused = false;
	private boolean isCanceled = false;
	/**
	 * Countdown length in seconds. It also scales the progress value, so the bar runs from 100
	 * down to 0 whatever the length.
	 */
	private int duration;
	private ProgressBar progressBar;
	private TextView textView;
	private SharedPreferences sharedPref;
	private TTSManager ttsManager = null;
	/**
	 * Milliseconds left as of the last displayed tick; continuar starts its new timer from this
	 * value.
	 */
	private long timeRemaining = 0;
	private CountDownTimer timer;

	String ejercicioName;
	String ejercicioDesc;
	String ejercicioGif;
	String ejercicioVideo;

	/**
	 * Spoken after the pause prompt when this screen hands over to Pause_16, by the right arrow or
	 * at the end of the countdown.
	 */
	String ejercicioNext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

		
		ejercicioName = getResources().getString(R.string.barra_m2_3);
		ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_3);
		ejercicioGif = "barra_m2_3.gif";
		ejercicioVideo = "HTWaWHZBueY";

		ejercicioNext = getResources().getString(R.string.barra_m2_7);

		ImageView imageView = (ImageView) findViewById(R.id.image);
		imageView.setImageResource(R.drawable.clases_b_13);

		TextView titulo = (TextView) findViewById(R.id.titulo);
		titulo.setText(ejercicioName);

		gifImageView = (GifImageView) findViewById(R.id.gifImageView);

		// If the asset cannot be read, the IOException is swallowed and the GIF view stays empty,
		// but the rest of the screen still sets up.
		try {
			byte[] gifByteArray = IOUtils.toByteArray(getAssets().open(ejercicioGif));
			gifImageView.setBytes(gifByteArray);
			gifImageView.startAnimation();
		} catch (IOException e) {

		}


		// Final copies, so the anonymous click listener below can capture them.
		final String titulo2 = ejercicioName;
		final String desc = ejercicioDesc;
		final String gif = ejercicioGif;
		final String video = ejercicioVideo;


		//imagen del ejercicio en miniatura
		ImageView setbutton3 = (ImageView) findViewById(R.id.ejer15);
		setbutton3.setImageResource(R.drawable.ic_tool_8);


		LinearLayout buttonInfo = (LinearLayout) findViewById(R.id.info);
		buttonInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gifImageView.stopAnimation();
				// Marking the session paused stops the countdown on its next tick while the detail
				// activity covers this one.
				isPaused = true;
				Intent myIntent = new Intent(MainActivity15.this, DetailActivityClases.class);
				myIntent.putExtra("titulo", titulo2);
				myIntent.putExtra("desc", desc);
				myIntent.putExtra("gif", gif);
				myIntent.putExtra("video", video);
				MainActivity15.this.startActivity(myIntent);
			}
		});

		sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		duration = Integer.parseInt("35");

		ImageView buttonInfoClase = (ImageView) findViewById(R.id.buttonInfoClases);
		buttonInfoClase.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gifImageView.stopAnimation();
				isPaused = true;
				new DialogInfoClase13Entreno14(MainActivity15.this);
			}
		});
		mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
		setUpBottomBanner();
		ImageView continuar = (ImageView) findViewById(R.id.continuar);
		// Cancels any earlier timer first so two never tick at once, then starts a new one from
		// timeRemaining with the same tick logic as the first timer.
		continuar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gifImageView.startAnimation();
				isPaused = false;
				isCanceled = false;
				if (timer != null) {
					timer.cancel();
				}
				timer = new CountDownTimer(timeRemaining, 100) {
					@Override
					public void onTick(long millisUntilFinished) {
						if (!isPaused && !isCanceled) {
							textView.setText(String.valueOf(millisUntilFinished / 1000));
							// With duration 35 the divisor is 350, so 17500 ms left gives progress
							// 50, and 35000 ms gives 100.
							int progress = (int) (millisUntilFinished / (duration * 10));
							progressBar.setProgress(progress);
							timeRemaining = millisUntilFinished;
						} else {
							cancel();
						}
					}

					@Override
					public void onFinish() {
						onCountdownFinish();
					}
				};
				timer.start();
				if (sharedPref.getBoolean("voz", true)) {
					final String txt = getResources().getString(R.string.sn_weiter);

					// ttsManager is created further down in onCreate, before any click can reach
					// this listener.
					ttsManager.initQueue(txt);
				}
			}
		});

		ImageView pausa = (ImageView) findViewById(R.id.pausa);
		pausa.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pause does not cancel the timer directly; its next tick, within about 100 ms,
				// sees isPaused and cancels it, so timeRemaining keeps the last shown value.
				gifImageView.stopAnimation();
				if (sharedPref.getBoolean("voz", true)) {
					final String txt = getResources().getString(R.string.sn_pause);
					ttsManager.initQueue(txt);
				}
				isPaused = true;

			}
		});

		ImageView left = (ImageView) findViewById(R.id.left);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both flags are set first so that no tick of the current timer updates the screen
				// or runs on after this activity finishes.
				isPaused = true;
				isCanceled = true;
				if (sharedPref.getBoolean("voz", true)) {
					final String txt = getResources().getString(R.string.pausa);
					// The spoken text is the pause string followed directly by the current
					// exercise name, with no separator added here.
					final String finalTxt = txt + ejercicioName;
					ttsManager.initQueue(finalTxt);
				}
				// The zero animations in overridePendingTransition swap the screens without a
				// transition.
				Intent myIntent = new Intent(MainActivity15.this, Pause_15.class);
				MainActivity15.this.startActivity(myIntent);
				MainActivity15.this.overridePendingTransition(0, 0);
				finish();
			}
		});

		ImageView right = (ImageView) findViewById(R.id.right);
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isPaused = true;
				isCanceled = true;
				if (sharedPref.getBoolean("voz", true)) {
					final String txt = getResources().getString(R.string.pausa);
					// Unlike the left arrow, this announces the next exercise, matching what
					// onCountdownFinish says.
					final String finalTxt = txt + ejercicioNext;
					ttsManager.initQueue(finalTxt);
				}
				Intent myIntent = new Intent(MainActivity15.this, Pause_16.class);
				MainActivity15.this.startActivity(myIntent);
				MainActivity15.this.overridePendingTransition(0, 0);
				finish();
			}
		});

		ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
		buttonClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog builds and shows itself in its constructor, so the reference is not
				// used again.
				DialogCerrarRutina alerta = new DialogCerrarRutina(MainActivity15.this);
				gifImageView.stopAnimation();
				isPaused = true;
			}
		});
		ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
		buttonShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gifImageView.stopAnimation();
				isPaused = true;
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				String subject = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
				sendIntent.putExtra(Intent.EXTRA_TEXT, subject);
				sendIntent.setType("text/plain");
				startActivity(Intent.createChooser(sendIntent,"Share with"));
			}
		});


		progressBar =  findViewById(R.id.progressBar);
		// The 180-degree rotation mirrors the bar, so it drains from the opposite side as progress
		// falls.
		progressBar.setRotation(180);
		textView = (TextView) findViewById(R.id.timer);
		ttsManager = new TTSManager();
		ttsManager.init(this);

		// The first countdown starts as soon as the screen is created: 35 × 1000 = 35000 ms,
		// ticking every 100 ms.
		timer = new CountDownTimer(duration * 1000, 100) {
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

			public void onFinish() {
				onCountdownFinish();
			}
		};
		timer.start();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The GIF restarts whenever the activity becomes visible again, but isPaused stays as it
		// was, so the countdown only resumes through continuar.
		gifImageView.startAnimation();
	}

	@Override
	protected void onStop() {
		super.onStop();
		gifImageView.stopAnimation();
	}
	
	@Override
	public void onBackPressed() {

		// Back does not leave the screen; it opens the exit dialog and pauses the countdown.
		DialogCerrarRutina alerta = new DialogCerrarRutina(MainActivity15.this);
		gifImageView.stopAnimation();
		isPaused = true;
		
	}

	/**
	 * Reached from onFinish of whichever timer is running: it empties the bar, plays the whistle
	 * and voice cue if enabled, then replaces this screen with Pause_16.
	 */
	private void onCountdownFinish() {
		progressBar.setProgress(0);
		if (sharedPref.getBoolean("pito", true)) {
			SoundPool.playWhistle(getApplicationContext());
		}
		if (sharedPref.getBoolean("voz", true)) {
			final String txt = getResources().getString(R.string.pausa);
			final String finalTxt = txt + ejercicioNext;
			ttsManager.initQueue(finalTxt);
		}
		Intent myIntent = new Intent(this, Pause_16.class);
		startActivity(myIntent);
		overridePendingTransition(0, 0);
		finish();

	}
	/**
	 * Builds and shows the exit dialog in its constructor. Only salir leaves the workout; cerrar
	 * and continuar just dismiss it, so isPaused stays true until continuar on the main screen is
	 * tapped.
	 */
	private class DialogCerrarRutina{
		private DialogCerrarRutina(Context context){
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
			ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
			Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
			Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

			cerrar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();

				}
			});

			salir.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// isCanceled makes any tick still pending cancel the timer before this
					// activity finishes and the routine screen opens.
					isCanceled = true;
					Intent myIntent = new Intent(getApplicationContext(), Clase13ActivityEntreno14.class);
					startActivity(myIntent);
					dialog.dismiss();
					finish();
				}
			});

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
	 * Configura Anuncio en ejercicio
	 */
	private void setUpBottomBanner() {
		// Requests built with addTestDevice get test ads on the device that matches DEVICE_ID.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(DEVICE_ID)
				.build();
		mBottomBanner.loadAd(adRequest);
		// Both listener callbacks are empty, so load and close events have no effect here.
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
		// The null check guards against a missing banner; the ad view is paused, resumed and
		// destroyed along with the activity.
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
