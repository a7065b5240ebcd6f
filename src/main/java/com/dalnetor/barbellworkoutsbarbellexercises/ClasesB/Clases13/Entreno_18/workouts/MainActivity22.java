/*
 * Runs one timed exercise screen. It loops a GIF loaded from assets and counts down 35 seconds
 * with a text label, a progress bar and optional spoken cues, and it links to detail, info, share
 * and close screens. Each CountDownTimer ticks every 100 ms and reads the shared isPaused and
 * isCanceled flags. When either flag is set it cancels itself; otherwise it stores the remaining
 * time in timeRemaining so the continue button can start a new timer from that point. When a timer
 * runs out, onCountdownFinish opens Pause_23. The left and right buttons set both flags and jump
 * straight to Pause_22 or Pause_23.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.Clase13ActivityEntreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.DialogInfoClase13Entreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity22 extends AppCompatActivity {

	private SharedPreferences sharedPref;
	private TextView textView;
	private TTSManager ttsManager = null;
	private ProgressBar progressBar;
	private boolean isPaused = false;
	private boolean isCanceled = false;
	/**
	 * Milliseconds left at the last tick that was not paused. The continue button starts its new
	 * timer from this value.
	 */
	private long timeRemaining = 0;
	private CountDownTimer countDownTimer;
	/**
	 * Length of the countdown in seconds. It also sets the divisor that turns milliseconds into a
	 * progress value.
	 */
	private int duration;
	private GifImageView gifImageView;

	String ejercicioName;

	String ejercicioDesc;

	String ejercicioNext;

	String ejercicioGif;

	String ejercicioVideo;

	private AdView mBottomBanner;

	public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

		ejercicioName = getResources().getString(R.string.barra_m3_12);
		ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_12);
		ejercicioGif = "barra_m3_12.gif";
		ejercicioVideo = "mIqi3sd2oDY";
		ejercicioNext = getResources().getString(R.string.barra_m3_12);

		{
			ImageView image = (ImageView) findViewById(R.id.image);
			image.setImageResource(R.drawable.clases_b_13);
		}
		{
			TextView titulo = (TextView) findViewById(R.id.titulo);
			titulo.setText(ejercicioName);
		}

		gifImageView=(GifImageView)findViewById(R.id.gifImageView);

		try {

			// Reads the whole asset into memory so GifImageView can decode it. If the read fails,
			// the screen keeps running without an animation.
			byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));

			gifImageView.setBytes(bytes);

			gifImageView.startAnimation();

		} catch (IOException e) {

		}

		// Final copies so the anonymous click listener below can capture them.
		final String titulo = ejercicioName;

		final String desc = ejercicioDesc;

		final String gif = ejercicioGif;

		final String video = ejercicioVideo;

		ImageView ejer = (ImageView) findViewById(R.id.ejer22);

		ejer.setImageResource(R.drawable.ic_tool_8);

		LinearLayout info = (LinearLayout) findViewById(R.id.info);

		info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				gifImageView.stopAnimation();

				// The flag stops the countdown on its next tick while the detail screen is open.
				// It stays set after returning, so the countdown resumes only through the continue
				// button.
				isPaused = true;

				Intent ejer = new Intent(MainActivity22.this, DetailActivityClases.class);

				ejer.putExtra("titulo", titulo);

				ejer.putExtra("desc", desc);

				ejer.putExtra("gif", gif);

				ejer.putExtra("video",video);

				startActivity(ejer);

			}
		});

		// The default preferences hold the "voz" (speech) and "pito" (whistle) switches. Every
		// lookup below treats a missing key as true.
		sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

		String secondsToRun = "35";

		// Parsing "35" gives 35, so the first timer below runs for 35 * 1000 = 35000 ms.
		duration = Integer.parseInt(secondsToRun);

		// get a reference to the info button
		ImageView show = (ImageView) findViewById(R.id.buttonInfoClases);

		// show dialog when the user clicks the button
		show.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				gifImageView.stopAnimation();

				// Pauses the countdown while the info dialog is shown. The dialog object is built
				// here and no reference to it is kept.
				isPaused = true;

				DialogInfoClase13Entreno18 dialogInfoClase13Entreno18 = new DialogInfoClase13Entreno18(MainActivity22.this);
			}
		});

		mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

		setUpBottomBanner();

		ImageView ima10 = (ImageView) findViewById(R.id.continuar);
		ima10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The previous timer is cancelled first, so only one runs.
				gifImageView.startAnimation();

				isPaused = false;

				isCanceled = false;

				// If no tick has run yet, this value is 0 and the new timer finishes almost at
				// once.
				long finalDuration = timeRemaining;

				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				countDownTimer = new CountDownTimer(finalDuration, 100) {
					@Override
					public void onTick(long millisUntilFinished) {
						// Pausing sets a flag and the timer cancels itself on its next tick,
						// within about 100 ms. The last value it stored stays in timeRemaining
						// for resuming.
						if (isPaused || isCanceled) {
							cancel();
						} else {
							textView.setText(String.valueOf(millisUntilFinished / 1000));
							// With duration 35 the divisor is 350. 35000 ms gives 100 and 17500 ms
							// gives 50, so the bar drops to 0 as the time runs out.
							int progress = (int) (millisUntilFinished / (duration * 10));
							progressBar.setProgress(progress);
							timeRemaining = millisUntilFinished;
						}

					}

					@Override
					public void onFinish() {
						onCountdownFinish();
					}
				}.start();

				// Speaks a resume cue only when speech is enabled. This relies on ttsManager,
				// which was set up at the end of onCreate.
				if (sharedPref.getBoolean("voz", true)) {
					String sum = getResources().getString(R.string.sn_weiter);
					ttsManager.initQueue(sum);
				}
			}
		});

		ImageView ima11 = (ImageView) findViewById(R.id.pausa);
		ima11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				gifImageView.stopAnimation();

				if (sharedPref.getBoolean("voz", true)) {
					String sum = getResources().getString(R.string.sn_pause);
					ttsManager.initQueue(sum);
				}
				// Sets only the pause flag, so the timer cancels on its next tick and keeps
				// timeRemaining for resuming.
				isPaused = true;
			}
		});

		ImageView ima12 = (ImageView) findViewById(R.id.left);
		ima12.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				isPaused = true;

				// Setting both flags makes the running timer cancel itself rather than reach
				// onFinish later and open a second pause screen.
				isCanceled = true;

				if (sharedPref.getBoolean("voz", true)) {
					String pausa = getResources().getString(R.string.pausa);
					String ejercicio = ejercicioName;
					ttsManager.initQueue(pausa + ejercicio);
				}
				Intent left = new Intent(MainActivity22.this, Pause_22.class);
				startActivity(left);
				// Passing zero for both animations makes the switch to the pause screen instant.
				overridePendingTransition(0, 0);
				finish();

			}
		});

		ImageView ima13 = (ImageView) findViewById(R.id.right);
		ima13.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				isPaused = true;

				isCanceled = true;

				// The spoken cue joins the "pausa" string with the next exercise name, the same as
				// when the countdown ends.
				if (sharedPref.getBoolean("voz", true)) {
					String pausa = getResources().getString(R.string.pausa);
					String ejercicio = ejercicioNext;
					ttsManager.initQueue(pausa + ejercicio);
				}
				Intent right = new Intent(MainActivity22.this, Pause_23.class);
				startActivity(right);
				overridePendingTransition(0, 0);
				finish();
			}
		});

		// get a reference to the close button
		ImageView close = (ImageView) findViewById(R.id.buttonClose);

		// show dialog when the user clicks the button
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity22.this);

				gifImageView.stopAnimation();

				// The timer stops on its next tick. The "continue" button in the dialog only
				// dismisses it, so the countdown stays paused until the screen's continue button
				// is pressed.
				isPaused = true;
			}
		});

		// get a reference to the button
		ImageView share = (ImageView) findViewById(R.id.buttonShare);

		// share the store link when the user clicks the button
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				gifImageView.stopAnimation();

				isPaused = true;

				// The package name is built into the store link placed in the plain-text share
				// intent.
				String sharePackage = "com.dalnetor.barbellworkoutsbarbellexercises";

				Intent sharing = new Intent(android.content.Intent.ACTION_SEND);

				sharing.setType("text/plain");

				String sharedSub = "https://play.google.com/store/apps/details?id=" + sharePackage;

				sharing.putExtra(android.content.Intent.EXTRA_TEXT, sharedSub);

				startActivity(Intent.createChooser(sharing, "Share with"));

			}

		});

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// Rotating by 180 degrees makes the bar empty from the opposite side as the progress value
		// falls.
		progressBar.setRotation(180);

		textView = (TextView) findViewById(R.id.timer);

		// get the TextToSpeech engine
		ttsManager = new TTSManager();
		// Click handlers and timer callbacks only run after onCreate returns, so this engine is
		// ready before any of them call initQueue.
		ttsManager.init(this);

		// The int product 35 * 1000 is widened to long. The timer ticks every 100 ms and cancels
		// itself as soon as either flag is set.
		final long totalTime = duration * 1000;
		countDownTimer = new CountDownTimer(totalTime, 100) {
			@Override
			public void onTick(long millisUntilFinished) {
				if (isPaused || isCanceled) {
					cancel();
				} else {
					// Integer division truncates, so 34999 ms shows as "34".
					textView.setText(String.valueOf(millisUntilFinished / 1000));
					int progress = (int) (millisUntilFinished / (duration * 10));
					progressBar.setProgress(progress);
					timeRemaining = millisUntilFinished;
				}
			}

			@Override
			public void onFinish() {
				onCountdownFinish();
			}
		}.start();
	}

	/**
	 * Restarts the GIF each time the screen becomes visible. It does not clear isPaused, so a
	 * paused countdown stays paused.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		gifImageView.startAnimation();
	}

	@Override
	protected void onStop() {
		super.onStop();
		gifImageView.stopAnimation();
	}

	/**
	 * Does not call super, so Back never closes the activity directly. It pauses the countdown and
	 * asks for confirmation.
	 */
	@Override
	public void onBackPressed() {

		DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity22.this);

		gifImageView.stopAnimation();

		isPaused = true;
	}

	/**
	 * Builds and shows the confirmation dialog in its constructor, so callers only need to create
	 * it. The close icon and the continue button only dismiss it; only the exit button leaves the
	 * screen.
	 */
	private class DialogCerrarRutina {

		private DialogCerrarRutina(Context context) {

			final Dialog dialog = new Dialog(context);

			// Quitar título
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Cancelable, so Back or a tap outside dismisses the dialog just like the continue
			// button does.
			dialog.setCancelable(true);

			// Hacer transparente la ventana
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

			//Set the dialog to content
			dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

			ImageView imageView = (ImageView) dialog.findViewById(R.id.buttonCerrar);
			Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);

			Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			buttonSalir.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The cancel flag stops the timer so it won't later open a pause screen over
					// the routine screen.
					isCanceled = true;
					// Opens the routine list screen before finishing, so this screen is replaced
					// rather than revealing what was underneath.
					Intent main = new Intent(getApplicationContext(), Clase13ActivityEntreno18.class);
					startActivity(main);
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
	 * Runs when either timer reaches its end without being cancelled. Ticks are 100 ms apart, so
	 * the bar may still show a small value, and it is cleared here first.
	 */
	private void onCountdownFinish() {
		progressBar.setProgress(0);
		// The whistle plays only when "pito" is enabled or was never set.
		if (sharedPref.getBoolean("pito", true)) {
			SoundPool.playWhistle(getApplicationContext());
		}
		if (sharedPref.getBoolean("voz", true)) {
			String pausa = getResources().getString(R.string.pausa);
			String ejercicio = ejercicioNext;
			ttsManager.initQueue(pausa + ejercicio);
		}
		Intent right = new Intent(this, Pause_23.class);
		startActivity(right);
		overridePendingTransition(0, 0);
		// Finishing removes this screen, so Back from the pause screen does not return to the
		// finished countdown.
		finish();
	}

	/**
	 * Requests a banner ad, with DEVICE_ID registered as a test device. The listener's callbacks
	 * are left empty.
	 */
	private void setUpBottomBanner() {
		AdRequest.Builder adRequest = new AdRequest.Builder();

		adRequest.addTestDevice(DEVICE_ID);

		mBottomBanner.loadAd(adRequest.build());

		// Set an AdListener.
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
		// The null check covers the case where findViewById found no banner view in the layout.
		if (mBottomBanner != null) {
			mBottomBanner.resume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mBottomBanner != null) {
			// Pauses the banner along with the activity. This does not affect the countdown, which
			// is controlled only by the flags.
			mBottomBanner.pause();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mBottomBanner != null) {
			// Releases the banner's resources when the activity is destroyed.
			mBottomBanner.destroy();
		}
	}

}
