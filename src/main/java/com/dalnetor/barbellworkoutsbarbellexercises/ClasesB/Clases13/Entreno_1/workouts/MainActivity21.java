/*
 * Runs one timed exercise screen of a workout sequence: it shows the exercise's animated GIF and
 * title, counts down a fixed duration on a text view and a progress bar, and on finish moves to
 * the next pause screen. The boolean flags isPaused and isCanceled are shared by every button
 * handler and the timer callbacks; setting either one makes the next tick cancel the running
 * timer, while timeRemaining keeps the last ticked value so the continue button can start a new
 * timer from it. Spoken announcements and a whistle depend on the "voz" and "pito" preferences,
 * which default to on.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.Clase13ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.DialogInfoClase13Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity21 extends AppCompatActivity {

	/**
	 * Set by pause, info, close, share and back; checked in every tick, so the timer stops within
	 * one 100 ms interval rather than at once.
	 */
	private boolean isPaused = false;
	/**
	 * Set when leaving the screen so a timer still ticking after finish() cancels itself instead
	 * of reaching onFinish.
	 */
	private boolean isCanceled = false;
	/**
	 * Milliseconds left at the last tick that ran unpaused; the continue button restarts from this
	 * value, and it is 0 until the first tick.
	 */
	private long timeRemaining = 0;
	private CountDownTimer countDownTimer;
	private ProgressBar progressBar;
	private TextView textView;
	private GifImageView gifImageView;
	/**
	 * Exercise length in seconds; used both for the timer length and as the divisor in the
	 * progress calculation.
	 */
	private int duration;
	private TTSManager ttsManager = null;
	private AdView mBottomBanner;
	/**
	 * Passed only to the ad request builder in setUpBottomBanner.
	 */
	public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
	private SharedPreferences sharedPref;
	String ejercicioName;
	/**
	 * Name of the following exercise, spoken when skipping forward or when the countdown ends.
	 */
	String ejercicioNext;
	String ejercicioDesc;
	String ejercicioGif;
	String ejercicioVideo;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

		ejercicioName= getResources().getString(R.string.barra_m8_10);
		ejercicioDesc= getResources().getString(R.string.Desc_barra_m8_10);
		ejercicioGif= "barra_m8_10.gif";
		ejercicioVideo= "rfYorR_LMs4";
		ejercicioNext= getResources().getString(R.string.barra_m8_8);

		ImageView image = (ImageView)findViewById(R.id.image);
		image.setImageResource(R.drawable.clases_b_13);

		TextView titulo= (TextView)findViewById(R.id.titulo);
		titulo.setText(ejercicioName);

		gifImageView = (GifImageView) findViewById(R.id.gifImageView);
		try {
			// Loads the GIF from the assets folder by file name; if opening fails, the exception
			// is swallowed and the view simply shows no animation.
			byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
			gifImageView.setBytes(bytes);
			gifImageView.startAnimation();
		} catch (IOException ex) {

		}

		// Final copies so the anonymous click listener below can capture them.
		final String titulo_ejer= ejercicioName;
		final String desc_ejer= ejercicioDesc;
		final String gif_ejer= ejercicioGif;
		final String video_ejer= ejercicioVideo;


		ImageView ejer21= (ImageView)findViewById(R.id.ejer21);
		ejer21.setImageResource(R.drawable.ic_tool_8);


		LinearLayout button= (LinearLayout)findViewById(R.id.info);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				gifImageView.stopAnimation();
				// Pausing here makes the running timer cancel on its next tick while the detail
				// screen is open.
				isPaused = true;

				Intent intent = new Intent(MainActivity21.this, DetailActivityClases.class);
				intent.putExtra("titulo", titulo_ejer);
				intent.putExtra("desc", desc_ejer);
				intent.putExtra("gif", gif_ejer);
				intent.putExtra("video", video_ejer);
				startActivity(intent);
			}
		});

		sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		String s = "35";
		// Parsed from a string literal, giving 35 seconds.
		duration = Integer.parseInt(s);

		ImageView buttonInfoClases= (ImageView)findViewById(R.id.buttonInfoClases);
		buttonInfoClases.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				gifImageView.stopAnimation();
				isPaused = true;

				DialogInfoClase13Entreno1 dialog = new DialogInfoClase13Entreno1(MainActivity21.this);
			}
		});


		//-------------------------------------------------Begin Ad-----------------------------------------------

		mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

		setUpBottomBanner();

		//-------------------------------------------------End Ad-----------------------------------------------


		ImageView buttonContinuar= (ImageView) findViewById(R.id.continuar);
		buttonContinuar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Resumes the animation and clears both flags before building the new timer, since
				// the new timer's ticks check them too.
				gifImageView.startAnimation();
				isPaused = false;
				isCanceled = false;

				long millisInFuture = timeRemaining;
				// The old timer may already have cancelled itself, but cancelling again guarantees
				// only one timer drives the display.
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				countDownTimer = new CountDownTimer(millisInFuture, 100) {

					@Override
					public void onTick(long millisUntilFinished) {

						if (!isPaused && !isCanceled) {
							textView.setText("" + millisUntilFinished / 1000);
							// For duration 35 the divisor is 350, so 35000 ms left gives 100,
							// 17500 ms gives 50, and 349 ms gives 0.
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
				}.start();

				if (sharedPref.getBoolean("voz", true)) {

					String texto=  getResources().getString(R.string.sn_weiter);
					// ttsManager is created in onCreate before any button can be pressed, so it is
					// set by the time this runs.
					ttsManager.initQueue(texto);
				}


			}
		});

		ImageView buttonPausar= (ImageView) findViewById(R.id.pausa);
		buttonPausar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				gifImageView.stopAnimation();
				if (sharedPref.getBoolean("voz", true)) {
					String texto= getResources().getString(R.string.sn_pause);
					ttsManager.initQueue(texto);
				}

				isPaused = true;

			}
		});

		ImageView buttonRewind = (ImageView) findViewById(R.id.left);
		buttonRewind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				isPaused = true;
				// Both flags are set so the current timer cancels on its next tick even though the
				// activity is finishing.
				isCanceled = true;

				if (sharedPref.getBoolean("voz", true)) {

					String texto= getResources().getString(R.string.pausa);
					String nombre = ejercicioName;
					ttsManager.initQueue(texto + nombre );
				}

					// Goes back to the preceding pause screen without a transition animation and
					// closes this screen so it is not left on the back stack.
					Intent myIntent = new Intent(MainActivity21.this, Pause_21.class);
					MainActivity21.this.startActivity(myIntent);
					overridePendingTransition(0, 0);
					MainActivity21.this.finish();

			}
		});


		ImageView buttonNext= (ImageView) findViewById(R.id.right);
		buttonNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				isPaused = true;
				isCanceled = true;

				if (sharedPref.getBoolean("voz", true)) {

					String texto= getResources().getString(R.string.pausa);
					String nombre = ejercicioNext;
					ttsManager.initQueue(texto + nombre );
				}

				// Skipping forward leads to the same screen onCountdownFinish opens, announcing
				// the next exercise first.
				Intent myIntent = new Intent(MainActivity21.this, Pause_22.class);
				MainActivity21.this.startActivity(myIntent);
				overridePendingTransition(0, 0);
				MainActivity21.this.finish();

			}
		});

		ImageView buttonaClose = (ImageView) findViewById(R.id.buttonClose);
		buttonaClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// The dialog shows itself in its constructor; the screen is paused so the
				// countdown stops while it is open.
				DialogCerrarRutina Close = new DialogCerrarRutina(MainActivity21.this);

				gifImageView.stopAnimation();
				isPaused = true;

			}
		});


		ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
		buttonShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				gifImageView.stopAnimation();
				isPaused = true;

				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");

				startActivity(Intent.createChooser(shareIntent, "Share with"));

			}
		});


		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// Rotating by 180 degrees mirrors the bar, so as progress falls it drains from the other
		// side.
		progressBar.setRotation(180);

		textView = (TextView) findViewById(R.id.timer);

		ttsManager = new TTSManager();
		// Initialised before the first timer starts because the button handlers and
		// onCountdownFinish queue speech through it.
		ttsManager.init(this);

		// 35 seconds gives 35000 ms, ticking every 100 ms.
		long millisInFuture = duration * 1000;
		countDownTimer = new CountDownTimer(millisInFuture, 100) {

			@Override
			public void onTick(long millisUntilFinished) {

				if (!isPaused && !isCanceled) {
					textView.setText("" + millisUntilFinished / 1000);
					// remaining time as a percentage of the full duration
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
		}.start();

	}


	@Override
	protected void onStart() {
		super.onStart();
		// The GIF runs only while the activity is visible; onStop stops it again.
		gifImageView.startAnimation();
	}

	@Override
	protected void onStop() {
		super.onStop();
		gifImageView.stopAnimation();
	}

	@Override
	public void onBackPressed() {

		// Back does not leave directly; it opens the confirm dialog and pauses the countdown.
		DialogCerrarRutina Close = new DialogCerrarRutina(MainActivity21.this);

		gifImageView.stopAnimation();
		isPaused = true;

	}

	/**
	 * Builds and shows a confirm-exit dialog in its constructor, so creating an instance is all
	 * callers do with it.
	 */
	private class DialogCerrarRutina {

		private DialogCerrarRutina(Context context) {

			final Dialog dialog = new Dialog(context);

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Cancelling the dialog, like the close and continue buttons, only dismisses it; the
			// countdown stays paused until the continue button on the screen is pressed.
			dialog.setCancelable(true);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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

					// Marks the timer cancelled before returning to the workout's main screen, so
					// no later tick or finish callback starts a pause screen.
					isCanceled = true;
					Intent intent = new Intent(getApplicationContext(), Clase13ActivityEntreno1.class);
					startActivity(intent);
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
	 * Called from onFinish of either timer; it zeroes the bar, plays the whistle and announces the
	 * next exercise depending on preferences, then replaces this screen with the next pause
	 * screen.
	 */
	private void onCountdownFinish() {

		progressBar.setProgress(0);
		if (sharedPref.getBoolean("pito", true)) {
			SoundPool.playWhistle(getApplicationContext());
		}


		if (sharedPref.getBoolean("voz", true)) {
			String texto= getResources().getString(R.string.pausa);
			String nombre = ejercicioNext;
			ttsManager.initQueue(texto + nombre );
		}

		// The transition override and finish() keep the sequence moving forward without stacking
		// exercise screens.
		Intent myIntent = new Intent(MainActivity21.this, Pause_22.class);
		MainActivity21.this.startActivity(myIntent);
		overridePendingTransition(0, 0);
		MainActivity21.this.finish();

	}


	private void setUpBottomBanner() {

		// Registers DEVICE_ID as a test device for this request.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(DEVICE_ID)
				.build();

		mBottomBanner.loadAd(adRequest);
		// Both callbacks are empty, so ad load and close events have no effect on the screen.
		mBottomBanner.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {

			}

			public void onAdClosed() {

			}
		});
	}


	@Override
	public void onResume() {
		super.onResume();

		// Forwards the activity lifecycle to the banner; the null check covers any call before
		// onCreate has assigned it.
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

		// Releases the banner's resources once the activity is gone.
		if (mBottomBanner != null) {
			mBottomBanner.destroy();
		}
	}


}
