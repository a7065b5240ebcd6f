/*
 * Runs one timed exercise in a workout sequence: it shows the exercise title, a looping GIF read
 * from assets, and a 35-second countdown with a progress bar and optional spoken cues, then moves
 * on to a pause screen. The button handlers and the timer callbacks share the isPaused, isCanceled
 * and timeRemaining fields. A handler that pauses only sets a flag, and the running timer cancels
 * itself on its next tick. Continue builds a fresh timer from the last remaining time. Finishing
 * or going forward opens Pause_19, going back opens Pause_18, and leaving through the close dialog
 * opens the routine screen.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.Clase12ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.DialogInfoClase12Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity18 extends AppCompatActivity {

	//AdMob test device
	public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
	/**
	 * Shows the remaining whole seconds; it is written only by timer ticks.
	 */
	private TextView textView;
	/**
	 * Exercise length in seconds, used both for the starting milliseconds and as the divisor that
	 * scales the progress bar.
	 */
	private int duration;
	/**
	 * Read on each timer tick; once true, the running timer cancels itself, and only the continue
	 * button clears it.
	 */
	private boolean isPaused = false;
	/**
	 * Set when leaving the screen, so a timer that is still running stops instead of updating
	 * views or reaching onFinish.
	 */
	private boolean isCanceled = false;
	/**
	 * Last millisUntilFinished seen by an unpaused tick; continue restarts the countdown from this
	 * value rather than from the full duration.
	 */
	private long timeRemaining = 0;
	private CountDownTimer countDownTimer;
	private ProgressBar progressBar;
	/**
	 * Created near the end of onCreate; click handlers run only after onCreate returns, so they
	 * find it non-null.
	 */
	private TTSManager ttsManager = null;
	/**
	 * Holds the "voz" (spoken cues) and "pito" (whistle) switches, both read with a default of
	 * true.
	 */
	private SharedPreferences sharedPref;
	// programmatically set gif to image view
	private GifImageView gifImageView;

	//AdMob
	private AdView mBottomBanner;

	/**
	 * Data for this specific exercise, filled in onCreate and reused by the info, announcement and
	 * navigation handlers.
	 */
	String ejercicioName;
	String ejercicioDesc;
	String ejercicioGif;
	String ejercicioVideo;
	String ejercicioNext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//Set portrait orientation
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

		//Ejercicio especifico
		ejercicioName = getResources().getString(R.string.barra_m9_7);
		ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_7);
		// Asset file name, used both to load the GIF here and as the "gif" extra for the detail
		// screen.
		ejercicioGif = "barra_m9_7.gif";
		ejercicioVideo = "SMvzBHcu_UI";
		// Name spoken when announcing the next exercise, on forward press or when the countdown
		// ends.
		ejercicioNext = getResources().getString(R.string.barra_m9_1);

		//Custom ImageView
		ImageView img = findViewById(R.id.image);
		img.setImageResource(R.drawable.clases_b_12);

		//Título de ejercicio
		TextView title = findViewById(R.id.titulo);
		title.setText(ejercicioName);

		// Loading GIF in imageView
		gifImageView = findViewById(R.id.gifImageView);

		// The whole GIF is read into a byte array because GifImageView is fed raw bytes rather
		// than a stream.
		try {
			InputStream inputStream = getAssets().open(ejercicioGif);
			byte[] bytes = IOUtils.toByteArray(inputStream);

			gifImageView.setBytes(bytes);
			gifImageView.startAnimation();
		} catch (IOException ex) {
			// GIF asset missing; continue without animation
		}

		// Final copies so the anonymous info listener can capture them.
		final String tituloEjer = ejercicioName;
		final String descEjer = ejercicioDesc;
		final String gifEjer = ejercicioGif;
		final String videoEjer = ejercicioVideo;

		//1 ícono personalizado
		ImageView ejercicio18 = findViewById(R.id.ejer18);
		ejercicio18.setImageResource(R.drawable.ic_tool_8);

		//Información del ejercicio
		LinearLayout info = findViewById(R.id.info);
		info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//Stop animation getpicture
				gifImageView.stopAnimation();
				// Pauses the countdown at its next tick, so the workout does not advance while the
				// detail screen is open.
				isPaused = true;
				//Pass datos ejercicio Desc
				Intent intent=new Intent(MainActivity18.this,DetailActivityClases.class);
				intent.putExtra("titulo",tituloEjer);
				intent.putExtra("desc",descEjer);
				intent.putExtra("gif",gifEjer);
				intent.putExtra("video",videoEjer);
				startActivity(intent);
			}
		});

		//SharedPreferences
		sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		//Fixed exercise duration in seconds
		duration = Integer.parseInt("35");

		//Clases B info dialog
		ImageView btn_info = findViewById(R.id.buttonInfoClases);
		btn_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//Stop animation getpicture
				gifImageView.stopAnimation();
				isPaused = true;
				new DialogInfoClase12Entreno6(MainActivity18.this);
			}
		});

		//View Ad initialization
		mBottomBanner = findViewById(R.id.av_bottom_banner);
		//AdMob
		setUpBottomBanner();

		//Continuar el ejercicio
		ImageView continuar = findViewById(R.id.continuar);
		continuar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//Resume animation
				gifImageView.startAnimation();
				// Both flags are cleared so the new timer's ticks update the views instead of
				// cancelling.
				isPaused = false;
				isCanceled = false;
				//Resume counting from the remaining time
				long millisInFuture = timeRemaining;
				// Each press of continue cancels the previous timer and starts a new one, so only
				// one runs.
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				// Ticks every 100 ms with the same logic as the first timer, starting from the
				// saved remaining time.
				countDownTimer = new CountDownTimer(millisInFuture, 100) {
					@Override
					public void onTick(long millisUntilFinished) {
						if (isPaused || isCanceled) {
							cancel();
						} else {
							textView.setText(String.valueOf((millisUntilFinished / 1000)));
							// The divisor is duration*10, which is 350 for 35 s, so 35000 ms gives
							// 100, 17500 ms gives 50 and 0 ms gives 0.
							int progress = (int) (millisUntilFinished / (duration * 10));
							progressBar.setProgress(progress);
							timeRemaining = millisUntilFinished;
						}
					}

					@Override
					public void onFinish() {
						onCountdownFinish();
					}
				};
				countDownTimer.start();
				if (sharedPref.getBoolean("voz", true)) {
					//Announce that the timer continues
					String text = getResources().getString(R.string.sn_weiter);
					ttsManager.initQueue(text);
				}
			}
		});

		//Pause
		ImageView pausea = findViewById(R.id.pausa);
		// Does not cancel the timer directly; setting isPaused makes it stop on its next tick, and
		// timeRemaining keeps the last value shown.
		pausea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//Stop animation getpicture
				gifImageView.stopAnimation();
				if (sharedPref.getBoolean("voz", true)) {
					//Announce the pause
					String text = getResources().getString(R.string.sn_pause);
					ttsManager.initQueue(text);
				}
				isPaused = true;
			}
		});

		//Backwards
		ImageView bw = findViewById(R.id.left);
		bw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both flags are set so the running timer stops before this activity finishes.
				isPaused = true;
				isCanceled = true;
				if (sharedPref.getBoolean("voz", true)) {
					//Announce the pause and this exercise
					String text = getResources().getString(R.string.pausa);
					String name = ejercicioName;
					// The pause phrase and the exercise name are joined with no separator between
					// them.
					ttsManager.initQueue(text+name);
				}
				Intent i = new Intent(MainActivity18.this, Pause_18.class);
				startActivity(i);
				// Zero animation resources make the switch to the pause screen instant.
				overridePendingTransition(0, 0);
				// Finishing removes this exercise from the back stack, so back from the pause
				// screen does not return here.
				finish();
			}
		});

		//Forwards
		ImageView fwd = findViewById(R.id.right);
		fwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isPaused = true;
				isCanceled = true;
				if (sharedPref.getBoolean("voz", true)) {
					//Announce the pause and the next exercise
					String text = getResources().getString(R.string.pausa);
					String name = ejercicioNext;
					ttsManager.initQueue(text+name);
				}
				Intent i = new Intent(MainActivity18.this, Pause_19.class);
				startActivity(i);
				overridePendingTransition(0, 0);
				finish();
			}
		});

		//Open DialogCerrarrutina
		ImageView btn_dialog = findViewById(R.id.buttonClose);
		btn_dialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//Let's create Dialog
				new DialogCerrarRutina(MainActivity18.this);
				//Stop animation getpicture
				gifImageView.stopAnimation();
				isPaused = true;
			}
		});

		//Share
		ImageView btn_share = findViewById(R.id.buttonShare);
		btn_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//Stop animation getpicture
				gifImageView.stopAnimation();
				// Sharing pauses the countdown, and it stays paused until continue is pressed.
				isPaused = true;
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
				sendIntent.setType("text/plain");
				startActivity(Intent.createChooser(sendIntent, "Share with"));
			}
		});

		//Show time
		progressBar = findViewById(R.id.progressBar);
		// Rotating the bar by 180 degrees makes it drain from the opposite side as progress falls.
		progressBar.setRotation(180);
		textView = findViewById(R.id.timer);

		// Must exist before the timer starts, because onFinish speaks through it.
		ttsManager = new TTSManager();
		ttsManager.init(this);

		long millisInFuture = duration*1000;
		countDownTimer = new CountDownTimer(millisInFuture, 100) {
			@Override
			public void onTick(long millisUntilFinished) {
				//Count down now
				if (isPaused || isCanceled) {
					cancel();
				} else {
					// Integer division truncates, so 34999 ms shows "34".
					textView.setText(String.valueOf((millisUntilFinished / 1000)));
					int progress = (int) (millisUntilFinished / (duration * 10));
					progressBar.setProgress(progress);
					timeRemaining = millisUntilFinished;
				}
			}

			@Override
			public void onFinish() {
				// Runs only if no tick cancelled the timer first, so a paused or cancelled
				// exercise never advances by itself.
				onCountdownFinish();
			}
		};
		countDownTimer.start();
	}

	@Override
	protected void onStart() {
		// Restarts the GIF whenever the screen becomes visible, matching the stop in onStop.
		super.onStart();
		// Get GIF animation
		gifImageView.startAnimation();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stop GIF animation if GIF is invisible to save CPU
		gifImageView.stopAnimation();
	}

	@Override
	public void onBackPressed() {
		// Back shows the close-routine dialog and pauses instead of leaving the activity at once.
		new MainActivity18.DialogCerrarRutina(this);
		gifImageView.stopAnimation();
		isPaused = true;
	}

	/**
	 * Turn on sound & tts
	 */
	private void onCountdownFinish() {
		// The last tick can leave a small value above zero, so the bar is cleared explicitly.
		progressBar.setProgress(0);
		// Play the whistle unless disabled in the preferences.
		if (sharedPref.getBoolean("pito", true)) {
			// Uses the application context because this activity finishes right after.
			SoundPool.playWhistle(this.getApplicationContext());
		}
		if (sharedPref.getBoolean("voz", true)) {
			String text = getResources().getString(R.string.pausa);
			String name = ejercicioNext;
			ttsManager.initQueue(text+name);
		}
		// Always leads to the next exercise's pause screen, the same one the forward button opens.
		Intent i = new Intent(MainActivity18.this, Pause_19.class);
		startActivity(i);
		overridePendingTransition(0, 0);
		finish();
	}

	private void setUpBottomBanner() {
		// The request registers the DEVICE_ID constant as a test device.
		AdRequest adRequest = new AdRequest.Builder()
						.addTestDevice(DEVICE_ID)
						.build();
		mBottomBanner.loadAd(adRequest);
		// Both callbacks are empty, so ad load and close events change nothing on this screen.
		mBottomBanner.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
			}
			@Override
			public void onAdLoaded() {
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each lifecycle call forwards to the banner only if it was found in the layout.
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
	 * Confirmation dialog for leaving the routine, shown from the close button and from back; it
	 * reaches the outer activity's flags and methods.
	 */
	private class DialogCerrarRutina {

		private DialogCerrarRutina(Context context) {
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Back or an outside touch dismisses it; isPaused stays true, so the countdown stays
			// stopped until continue is pressed.
			dialog.setCancelable(true);
			// A transparent window background lets the layout's own shape show without the default
			// dialog frame.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

			ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
			Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
			Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

			// Close and continue only dismiss the dialog; neither one resumes the timer.
			buttonCerrar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			buttonSalir.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Stops the countdown so it cannot start the next pause screen while the
					// routine screen is open.
					isCanceled = true;
					Intent startmain = new Intent(getApplicationContext(), Clase12ActivityEntreno6.class);
					startActivity(startmain);
					dialog.dismiss();
					// Finishing after starting the routine screen drops this exercise from the
					// back stack.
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

}
